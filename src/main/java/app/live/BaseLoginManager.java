package app.live;

/**
 * 登录管理基类
 */

public abstract class BaseLoginManager {
}
