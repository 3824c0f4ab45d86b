package com.teldetra.model;

/**
 * The quiz room's information (/Wdservice/api/roomInfo); the screens read none of its fields.
 */
public class MRDRoomInfoResult {
}
