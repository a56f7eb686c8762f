/*
 * Empty type with no fields or methods; it carries no data.
 */
package com.zentenex.gowoli.ZhiZuoRen.Bean;

public class GeDanSellBean {
}
