/*
 * Opens the MQTT test screen while the server and broker rules run, types a text, presses send and
 * checks the line the screen prints for it.
 */
package cn.com.fh21.doctor.push;

import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.com.fh21.doctor.Backend;
import cn.com.fh21.doctor.Broker;
import cn.com.fh21.doctor.R;
import cn.com.fh21.doctor.mqtt.MainActivity;

/** The MQTT test screen publishes what is typed to the broker and shows it as sent. */
@RunWith(RobolectricTestRunner.class)
public class MqttTestScreenTest {

	public Backend backend = new Backend();

	@Rule
	public RuleChain rules = RuleChain.outerRule(backend).around(new Broker(backend));

	@Test
	public void sendPublishesTheTypedText() {
		MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
		((EditText) screen.findViewById(R.id.eidt_text)).setText("你好");
		screen.findViewById(R.id.send_button).performClick();
		String shown = ((TextView) screen.findViewById(R.id.text_view)).getText().toString();
		// endsWith leaves out whatever the view showed before the send line. The full text is the
		// failure message.
		assertTrue(shown, shown.endsWith("---本地发送--->doctor：你好"));
	}
}
