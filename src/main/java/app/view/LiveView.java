package app.view;

import com.veldania.souyue.live.model.GiftWithUerInfo;

/**
 * The live room screen as the room's helpers see it.
 */
public interface LiveView {

    void addGiftMessage(boolean isSelf, GiftWithUerInfo message);

    void onHostFollowed();

    void onFollowedUser(String userId, String nickname);
}
