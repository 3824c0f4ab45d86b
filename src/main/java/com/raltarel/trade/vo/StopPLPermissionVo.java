/*
 * Two public boolean flags, both false by default, in a serializable object.
 */
package com.raltarel.trade.vo;

import java.io.Serializable;

public class StopPLPermissionVo implements Serializable{

	public boolean isEva;
	public boolean isSign;
	
}
