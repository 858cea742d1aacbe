/*
 * Stand-in (not part of the product) for the 4399 operate SDK's signed-in account,
 * cn.m4399.operate.User: only the members the channel adapter calls.
 */
package cn.m4399.operate;

public class User {
    private final String uid;
    private final String state;

    User(String uid, String state) {
        this.uid = uid;
        this.state = state;
    }

    public String getUid() {
        return uid;
    }

    /** The login token, fresh for each login. */
    public String getState() {
        return state;
    }

    public boolean isIdCheckedReal() {
        return OperateCenter.VERIFIED_AGES.containsKey(uid);
    }

    /** 1: under 8, 2: 8 to 15, 5: 16 or 17, 3: adult; 0 when not verified. */
    public int getIdCardState() {
        Integer age = OperateCenter.VERIFIED_AGES.get(uid);
        if (age == null) {
            return 0;
        }
        return age < 8 ? 1 : age < 16 ? 2 : age < 18 ? 5 : 3;
    }

    @Override
    public String toString() {
        return "User{uid=" + uid + ", state=" + state + "}";
    }
}
