/*
 * Drives the debug screen under Robolectric. Each host radio button must show its own pair of API
 * and program base URLs. A typed custom host must be turned into fixed ports. Saving must write
 * the choice into Prefs, where MyUtil's API helpers read it back.
 */
package jp.co.bravino.sample

import jp.co.bravino.sample.common.MyUtil
import jp.co.bravino.sample.common.Prefs
import jp.co.bravino.sample.databinding.ActivityDebugBinding
import jp.co.bravino.sample.view.activity.DebugActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DebugActivityTest {

    @Test
    fun eachHostShowsItsUrlsAndSavingKeepsTheChoiceForTheApiClients() {
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(DebugActivity::class.java, DebugActivity.createIntent(app)).setup().get()
        // The first child of the content view is the root the activity set, so the binding reaches
        // the same views the activity shows.
        val binding = ActivityDebugBinding.bind(activity.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0))
        val expected = mapOf(
            binding.prdRadioButton to "API: https://api.sample.example\n番組: https://prog.sample.example",
            binding.stgRadioButton to "API: https://stg-api.sample.example\n番組: https://stg-prog.sample.example",
            binding.awsPrdRadioButton to "API: https://aws-api.sample.example\n番組: https://aws-prog.sample.example",
            binding.awsStgRadioButton to "API: https://aws-stg-api.sample.example\n番組: https://aws-stg-prog.sample.example",
        )
        // The buttons are clicked one after another, so the label must follow the latest choice
        // and not just the first one.
        for ((button, label) in expected) {
            button.performClick()
            assertEquals(label, binding.valueByRadioGroupLabel.text.toString())
        }
        binding.customBaseUrlEditText.setText("127.0.0.1")
        binding.customRadioButton.performClick()
        assertEquals("API: http://127.0.0.1:18080\n番組: http://127.0.0.1:18081", binding.valueByRadioGroupLabel.text.toString())
        binding.saveButton.performClick()

        // Only api_protocol and api_domain carry the built API address, with its port;
        // custom_domain keeps the bare host as it was typed.
        val prefs = Prefs.get(app)
        assertEquals("http", prefs.api_protocol)
        assertEquals("127.0.0.1:18080", prefs.api_domain)
        assertEquals("127.0.0.1", prefs.custom_domain)
        assertEquals("http", MyUtil.apiProtocol(app))
        assertEquals("127.0.0.1:18080", MyUtil.apiDomain(app))
    }
}
