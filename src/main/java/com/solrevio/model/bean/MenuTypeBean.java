/*
 * Holds a single menu type name, set by the constructor and changeable through its setter.
 */
package com.solrevio.model.bean;

public class MenuTypeBean{
    private String menuTypeName;//菜单名字

    public MenuTypeBean(String menuTypeName) {
        this.menuTypeName = menuTypeName;

    }

    public String getMenuTypeName() {
        return menuTypeName;
    }

    public void setMenuTypeName(String menuTypeName) {
        this.menuTypeName = menuTypeName;
    }

}
