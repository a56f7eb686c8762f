// Stand-in for the city picker's ProvinceBean (com.lljjcoder, not served): a picked place; toString() gives its name.
package com.lljjcoder.bean;

public class ProvinceBean {
    private final String name;

    public ProvinceBean(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
