/* Stand-in for the licensed native plate-recognition engine's result (not served here): the
   stand-in engine recognises nothing, so no result is ever filled in. */
package com.carOCR;

public class RecogResult {
    /** 识别信息，逗号分隔，第一项为车牌 */
    public String m_szRecogInfoAll = "";
}
