package com.veldania.souyue.live.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veldania.souyue.module.User;
import com.veldania.souyue.utils.UserManager;

import java.util.Map;

import aidl.ILiveService;

/**
 * The app's side of the live part's user bridge: answers ILiveService with UserManager's user.
 */
public class LiveServices extends Service {

    /**
     * onBind hands out this one stub for every bind, so all clients share it.
     */
    private final ILiveService.Stub binder = new ILiveService.Stub() {

        /**
         * The live part reads userToken as the user's live id and userId as the name it shows
         * (see LiveUserHelper's callers).
         */
        @Override
        public String getUserInfo() {
            User user = UserManager.getInstance().getUser();
            JsonObject info = new JsonObject();
            // identifier and userToken both carry the numeric id as text, so 1024 becomes "1024".
            info.addProperty("identifier", String.valueOf(user.userId()));
            info.addProperty("userToken", String.valueOf(user.userId()));
            info.addProperty("userId", user.name());
            info.addProperty("userName", user.userName());
            // The avatar is always sent empty.
            info.addProperty("userAvatar", "");
            return info.toString();
        }

        @Override
        public String getServiceInfo() {
            // Callers get an empty string, never null.
            return "";
        }

        @Override
        public void updateUserInfo(String body) {
            merge(body);
        }

        @Override
        public void saveUserInfo(String body) {
            merge(body);
        }

        @Override
        public boolean isLoggedIn() {
            // Only userType "1" counts as signed in. A guest's type or a null type reads as false.
            return "1".equals(UserManager.getInstance().getUser().userType());
        }
    };

    /** Stores the user with the fields that the live server sent (JSON of User's fields). */
    private static void merge(String body) {
        Gson gson = new Gson();
        // Starts from the stored user's own JSON, so fields the body omits keep their values.
        JsonObject user = gson.toJsonTree(UserManager.getInstance().getUser()).getAsJsonObject();
        for (Map.Entry<String, JsonElement> field : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
            // A body member replaces the stored one of the same name. Names that match no User
            // field are dropped when fromJson builds the User.
            user.add(field.getKey(), field.getValue());
        }
        UserManager.getInstance().setUser(gson.fromJson(user, User.class));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
