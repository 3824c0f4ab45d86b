package com.teldetra.model;

/**
 * The user's quiz state (/Wdservice/api/userStatus); the screens read none of its fields.
 */
public class MRDUserStateResult {
}
