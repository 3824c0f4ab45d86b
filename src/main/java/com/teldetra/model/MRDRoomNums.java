package com.teldetra.model;

/**
 * The quiz room's head count push (wd_room), passed on as it is.
 */
public class MRDRoomNums {
}
