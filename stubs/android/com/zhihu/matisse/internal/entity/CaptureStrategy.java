/* Stand-in for the Matisse library's CaptureStrategy (not served here): where a camera shot would be
   stored; the stand-in leaves the camera to the system picker, so nothing is kept. */
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {

    public CaptureStrategy(boolean isPublic, String authority) {
    }
}
