// Stand-in for the Gensee live SDK (not served): only a callback parameter type here.
package com.gensee.routine;

public class UserInfo {
}
