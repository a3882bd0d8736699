package app.ui;

import dalvinex.anonymous.chat.activity.StartActivity;

public final class StartObserver implements d.a.e.b_2 {
    public final StartActivity activity;

    public StartObserver(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(Object obj) {
        Boolean result = (Boolean) obj;
        activity.continueStart();
        result.booleanValue();
    }
}
