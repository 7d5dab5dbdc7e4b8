/*
 * Holds five public fields and logs all of them on one info line to the "Metad" logger.
 */
package com.example.util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VideoMessage {
    public String videoType;
    public int videoId;
    public String itemDesc;
    public String um_Str;
    public int result;

    /**
     * Unset ints print as 0 and unset strings as null.
     */
    public void Print() {
        Logger logger = LoggerFactory.getLogger("Metad");
        logger.info("videoType:" + videoType + " videoId:" + videoId +
                " itemDesc:" + itemDesc + " um_Str:" + um_Str +
                " result:" + result);
    }
}
