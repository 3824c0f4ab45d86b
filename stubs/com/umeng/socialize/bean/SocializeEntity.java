// Stand-in for the Umeng share SDK 4.x entity (not served): only passed through listeners.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
