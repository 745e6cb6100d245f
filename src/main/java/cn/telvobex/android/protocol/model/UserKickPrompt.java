/*
 * Kick prompt text and flag, set once in the constructor and exposed only through getters.
 */
package cn.telvobex.android.protocol.model;

/** 被踢下线的提示, 以 JSON 保存 */
public class UserKickPrompt {

    private String prompt;
    private boolean userKick;

    public UserKickPrompt(String prompt, boolean userKick) {
        this.prompt = prompt;
        this.userKick = userKick;
    }

    public String getPrompt() {
        return prompt;
    }

    public boolean isUserKick() {
        return userKick;
    }
}
