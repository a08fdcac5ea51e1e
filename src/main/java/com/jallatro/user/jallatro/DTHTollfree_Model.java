/*
 * Holds one DTH toll-free entry as five package-private strings filled through setters. Only
 * number1, number2 and img have getters, so name and id can be read only through the fields by
 * same-package code.
 */
package com.jallatro.user.jallatro;

public class DTHTollfree_Model {
    String name, number1, number2, id, img;

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber1() {
        return number1;
    }

    public void setNumber1(String number1) {
        this.number1 = number1;
    }

    public String getNumber2() {
        return number2;
    }

    public void setNumber2(String number2) {
        this.number2 = number2;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
