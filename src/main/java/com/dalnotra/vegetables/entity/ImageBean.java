package com.dalnotra.vegetables.entity;

/**
 * A picked picture; CommActivity only declares a list of them.
 */
public class ImageBean {
}
