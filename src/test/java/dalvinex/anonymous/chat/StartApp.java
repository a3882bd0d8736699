package dalvinex.anonymous.chat;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import dalvinex.anonymous.chat.activity.CreateProfileActivity;
import dalvinex.anonymous.chat.activity.CreateProfileWizardActivity;
import dalvinex.anonymous.chat.activity.FetchProfileActivity;
import dalvinex.anonymous.chat.activity.SignInActivity;
import dalvinex.anonymous.chat.activity.StartActivity;

/**
 * The start command (README): starts the app as Android does, against the backend stand-in, and
 * prints each screen a new user reaches (and writes it as a PNG under target/screens): sign-in,
 * then, after signing in through the Google sign-in stand-in, the profile fetch, each step of the
 * profile wizard and the main screen.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {
    @Test
    public void start() throws Exception {
        StartActivity start = startApp();
        SignInActivity signIn = next(start, SignInActivity.class);
        show(signIn);

        signIn(signIn, "new.user@example.com", validToken("new.user@example.com"));
        await("the sign-in screen to close", signIn::isFinishing);
        returnResult(start, signIn);

        FetchProfileActivity fetch = next(start, FetchProfileActivity.class);
        show(fetch);
        await("the profile answer", fetch::isFinishing);
        returnResult(start, fetch);

        CreateProfileWizardActivity wizard = next(start, CreateProfileWizardActivity.class);
        // The new user taps through the wizard's steps (ProfileTest) and creates the profile.
        ProfileTest.toNickname(this, wizard, "US", () -> show(wizard));
        ProfileTest.typeNickname(this, wizard, "Newcomer");
        await("the nickname check", wizard::isFinishing);
        returnResult(start, wizard);
        CreateProfileActivity create = next(start, CreateProfileActivity.class);
        await("the profile to be created", create::isFinishing);
        returnResult(start, create);
        show(next(start, MainActivity.class));
    }

    private void show(Activity activity) throws Exception {
        idle();
        System.out.println(describe(activity));
        View root = activity.getWindow().getDecorView();
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File dir = new File("target/screens");
            dir.mkdirs();
            try (FileOutputStream out = new FileOutputStream(new File(dir, activity.getClass().getSimpleName() + ".png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }
}
