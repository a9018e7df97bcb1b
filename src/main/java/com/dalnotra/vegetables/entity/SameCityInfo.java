/*
 * Empty class with no fields or methods, so it carries no data.
 */
package com.dalnotra.vegetables.entity;

public class SameCityInfo {

}
