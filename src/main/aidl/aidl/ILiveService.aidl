package aidl;

// The app's user, as the live part reads it through LiveUserHelper (served by live.services.LiveServices).
interface ILiveService {
    String getUserInfo();
    String getServiceInfo();
    void updateUserInfo(String body);
    void saveUserInfo(String body);
    boolean isLoggedIn();
}
