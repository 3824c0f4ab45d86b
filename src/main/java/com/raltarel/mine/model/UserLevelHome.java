package com.raltarel.mine.model;

/**
 * Reply of the level change query.
 */
public class UserLevelHome {
}
