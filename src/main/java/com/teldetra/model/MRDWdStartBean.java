package com.teldetra.model;

/**
 * The quiz start push (wd_start), passed on as it is.
 */
public class MRDWdStartBean {
}
