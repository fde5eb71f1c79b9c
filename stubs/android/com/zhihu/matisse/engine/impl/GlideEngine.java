/* Stand-in for the Matisse library's GlideEngine (not served here): the system picker draws its own
   thumbnails, so this only marks the choice. */
package com.zhihu.matisse.engine.impl;

public class GlideEngine {
}
