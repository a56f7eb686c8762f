// Stand-in for the city picker's CityConfig (com.lljjcoder, not served): the picker settings.
package com.lljjcoder.citywheel;

public class CityConfig {
    private int visibleItems = 5;

    public void setVisibleItems(int visibleItems) {
        this.visibleItems = visibleItems;
    }

    public static class Builder {
        public CityConfig build() {
            return new CityConfig();
        }
    }
}
