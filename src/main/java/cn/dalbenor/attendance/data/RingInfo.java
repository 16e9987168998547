/*
 * Holds one selectable entry: an int resours value, a name and a checked flag, each with a getter
 * and a setter.
 */
package cn.dalbenor.attendance.data;

public class RingInfo {
    int resours;
    String name;
    boolean  isCheck;


    public int getResours() {
        return resours;
    }

    public void setResours(int resours) {
        this.resours = resours;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isCheck() {
        return isCheck;
    }

    /**
     * Each field is assigned directly and then again through its setter, and both paths store the
     * same values.
     */
    public RingInfo(int resours, String name,boolean isCheck) {
        this.resours = resours;
        this.name = name;
        this.isCheck = isCheck;
        setResours(resours);
        setName(name);
        setCheck(isCheck);
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }
}
