/*
 * User record taken from a server reply. It has getters only, so its values come from
 * deserialization alone, and because the field names double as JSON keys, renaming a field breaks
 * the mapping.
 */
package com.cb.a16.bean;

/**
 * The user in a server reply (Gson fills the fields by their JSON keys).
 */
public class ReceiveBody {
    private int id;
    private int sex;
    private int goal;
    private long birthday;
    private float height;
    private float weight;
    private String name;
    private String headurl;

    public int getId() {
        return id;
    }

    public int getSex() {
        return sex;
    }

    public int getGoal() {
        return goal;
    }

    public long getBirthday() {
        return birthday;
    }

    public float getHeight() {
        return height;
    }

    public float getWeight() {
        return weight;
    }

    public String getName() {
        return name;
    }

    public String getHeadurl() {
        return headurl;
    }
}
