/*
 * Names each push channel, pairing it with one of the two priority constants and a type string.
 * The type strings are what getPriority(String) searches to map a channel name back to a priority.
 */
package com.norvarel.framework.push.support.model;

public enum ChannelType {

    GeTui(ChannelType.PRIORITY_CHANNEL, "GeTui"),//个推
    HuaWei(ChannelType.PRIORITY_ROM, "HuaWei"),//华为
    MeiZu(ChannelType.PRIORITY_ROM, "MeiZu"),//魅族
    Oppo(ChannelType.PRIORITY_ROM,"Oppo"),//Oppo
    Umeng(ChannelType.PRIORITY_CHANNEL,"GeTui"),//Umeng
    ViVo(ChannelType.PRIORITY_ROM,"ViVo"),//ViVo
    XiaoMi(ChannelType.PRIORITY_ROM,"XiaoMi"),//小米
    Self(ChannelType.PRIORITY_CHANNEL,"Self"),//自实现
    ;
    /**
     * Looked up by getPriority(String). This is the only way a string is matched to a constant
     * here.
     */
    private String type;

    private int priority;

    public final static int PRIORITY_ROM = 1;
    public final static int PRIORITY_CHANNEL = 0;

    ChannelType(int priority, String type) {
        this.type = type;
        this.priority = priority;
    }

    public String getType() {
        return type;
    }

    public int getPriority() {
        return priority;
    }

    /**
     * Scans every constant in declaration order, and the first whose type equals channelString
     * wins. An unmatched or null string falls back to PRIORITY_ROM. For example, "Self" gives 0
     * and "Other" gives 1.
     */
    public int getPriority(String channelString) {
        int matchedPriority = PRIORITY_ROM;
        for (ChannelType channelType : ChannelType.values()) {
            if (channelType.type.equals(channelString)) {
                matchedPriority = channelType.priority;
                break;
            }
        }
        return matchedPriority;
    }
}
