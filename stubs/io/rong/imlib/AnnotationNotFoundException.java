// Stand-in for the RongCloud IM SDK (not served): a registered message type lacks @MessageTag.
package io.rong.imlib;

public class AnnotationNotFoundException extends Exception {
}
