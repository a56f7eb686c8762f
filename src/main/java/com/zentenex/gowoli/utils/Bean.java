package com.zentenex.gowoli.utils;

/**
 * Row type of Rec_TopAdapter; the adapter reads its data elsewhere, so a row carries nothing.
 */
public class Bean {
}
