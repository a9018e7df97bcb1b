/*
 * Holds an error string and a route list of NormalRoad records made only of string fields, so any
 * numeric value must be parsed by the reader.
 */
package com.dalnotra.vegetables.bean;

import java.util.List;

public class NormalRoadBean {

	public String error;

	public List<NormalRoad> route;

	public class NormalRoad {
		public String uid;
		public String sif;
		public String ead;
		public String sad;
		public String eli;
		public String elo;
		public String id;
		public String sli;
		public String slo;
		public String eif;
	}
}
