package com.galtedor.account;

import com.galtedor.device.analytics.source.events.FirstOrderAnalyticEvent;
import com.galtedor.domain.model.common.AppCheckPoint;
import com.galtedor.domain.model.user.User;

/**
 * The signed-in account of the app: its user, the screen to resume at and the last first-order
 * analytics event. Listeners hear of every change of the user.
 */
public interface Account {

    interface AccountListener {
        void onAccountChanged(Account account);
    }

    User getUser();

    void setUser(User user);

    AppCheckPoint getCheckPoint();

    void setCheckPoint(AppCheckPoint checkPoint);

    FirstOrderAnalyticEvent getLastEvent();

    void setLastEvent(FirstOrderAnalyticEvent event);

    void addListener(AccountListener listener);

    void removeListener(AccountListener listener);

    /**
     * The user once the server has given it a session (a guest too), else null.
     */
    default User getSignedInUser() {
        User user = getUser();
        return user != null && user.getSession() != null ? user : null;
    }

    default String getSessionToken() {
        User user = getUser();
        return user != null ? user.getSession() : null;
    }
}
