package no.nordicsemi.android.nrftoolbox.uart;

import android.app.Activity;

import no.nordicsemi.android.dfu.DfuBaseService;

/** Nordic DFU service that flashes the band firmware; its notification opens NotificationActivity. */
public class DfuService extends DfuBaseService {

    @Override
    protected Class<? extends Activity> getNotificationTarget() {
        return NotificationActivity.class;
    }
}
