// Stand-in for an outlined platform call (com.baseflow.permissionhandler.d.u): startForeground with a service type.
package com.baseflow.permissionhandler;

import android.app.Notification;
import android.app.Service;
import android.content.pm.ServiceInfo;
import android.os.Build;

public final class d {
    public static void u(Service service, Notification notification) {
        if (Build.VERSION.SDK_INT >= 29) {
            service.startForeground(1, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
        } else {
            service.startForeground(1, notification);
        }
    }
}
