/*
 * Holds public goods and order fields and logs all five on one info line to the "Metad" logger;
 * price is a double, so 5 prints as 5.0.
 */
package com.example.util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PayMessage {
    public String goodsId;
    public String goodsName;
    public double price;
    public String cpOrderID;
    public String orderID;

    public void Print() {
        Logger logger = LoggerFactory.getLogger("Metad");
        logger.info("goodsId:" + goodsId + " goodsName:" + goodsName +
                " price:" + price + " cpOrderID:" + cpOrderID + " orderID:" + orderID);
    }
}
