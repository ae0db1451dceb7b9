/*
 * Lets a user pick the API server from a radio group of four preset domains and a custom one, and
 * stores the choice in Prefs. On start the radio group is restored from the stored domain. A label
 * shows the API and program URLs the current selection would produce and is refreshed on each
 * change. Saving writes the protocol, domain and raw custom text to Prefs and shows a dialog
 * asking for an app restart.
 */
package jp.co.bravino.sample.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle

import jp.co.bravino.sample.R
import jp.co.bravino.sample.common.MyUtil
import jp.co.bravino.sample.common.Prefs
import jp.co.bravino.sample.databinding.ActivityDebugBinding

import timber.log.Timber

class DebugActivity : BaseActivity() {
    
    private lateinit var binding: ActivityDebugBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDebugBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // reflectView must run first so the label reads the restored selection; the listener is
        // attached afterwards, so the label's first fill comes from this explicit call.
        reflectView()
        reflectValueByRadioGroupLabel()
        binding.radioGroup.setOnCheckedChangeListener { group, checkedId ->
            reflectValueByRadioGroupLabel()
        }

        binding.saveButton.setOnClickListener {
            Prefs.get(this).api_protocol = apiProtocolByRadioGroup()
            Prefs.get(this).api_domain = apiDomainByRadioGroup()
            // custom_domain keeps the raw edit-text content, while api_domain gets the port
            // appended when custom is selected.
            Prefs.get(this).custom_domain = binding.customBaseUrlEditText.text.toString()

            showDialog(
                "",
                getString(R.string.on_save_and_please_restart_app)
            )
        }
    }

    override fun onResume() {
        Timber.i(".")
        super.onResume()
    }

    override fun onNewIntent(intent: Intent?) {
        Timber.i(".")
        super.onNewIntent(intent)
    }

    override fun onDestroy() {
        Timber.i(".")
        super.onDestroy()
    }

    private fun reflectView() {
        val apiDomain = Prefs.get(this).api_domain
        binding.prdRadioButton.isChecked = apiDomain == getString(R.string.prd_api_domain)
        binding.stgRadioButton.isChecked = apiDomain == getString(R.string.stg_api_domain)
        binding.awsPrdRadioButton.isChecked = apiDomain == getString(R.string.aws_prd_api_domain)
        binding.awsStgRadioButton.isChecked = apiDomain == getString(R.string.aws_stg_api_domain)
        // Custom is checked when the stored domain matches none of the four presets, which
        // includes a stored custom domain with its port.
        binding.customRadioButton.isChecked = !binding.prdRadioButton.isChecked &&
                !binding.stgRadioButton.isChecked &&
                !binding.awsPrdRadioButton.isChecked &&
                !binding.awsStgRadioButton.isChecked
        binding.customBaseUrlEditText.setText(
            Prefs.get(this).custom_domain
        )
    }

    private fun reflectValueByRadioGroupLabel() {
        val protocol: String = apiProtocolByRadioGroup()
        val domain: String = apiDomainByRadioGroup()
        // The program domain is derived by MyUtil.progDomain from the API domain and shares its
        // protocol.
        val progDomain: String = MyUtil.progDomain(this, domain)
        binding.valueByRadioGroupLabel.text = String.format(
            "API: %s://%s\n番組: %s://%s",
            protocol,
            domain,
            protocol,
            progDomain,
        )
    }

    private fun apiProtocolByRadioGroup(): String {
        // Only the custom selection uses the http protocol; every preset uses https.
        return if (binding.radioGroup.checkedRadioButtonId == R.id.custom_radio_button) {
            getString(R.string.http_protocol)
        } else {
            getString(R.string.https_protocol)
        }
    }

    private fun apiDomainByRadioGroup(): String {
        // Anything but the four presets, including no selection (id -1), falls to the custom
        // branch, which joins the edit-text content and custom_api_port with a colon, e.g. text T
        // and port P give "T:P".
        val apiDomain = when (binding.radioGroup.checkedRadioButtonId) {
            R.id.prd_radio_button -> {
                getString(R.string.prd_api_domain)
            }
            R.id.stg_radio_button -> {
                getString(R.string.stg_api_domain)
            }
            R.id.aws_prd_radio_button -> {
                getString(R.string.aws_prd_api_domain)
            }
            R.id.aws_stg_radio_button -> {
                getString(R.string.aws_stg_api_domain)
            }
            else -> {
                "${binding.customBaseUrlEditText.text}:${getString(R.string.custom_api_port)}"
            }
        }
        return apiDomain
    }

    companion object {

        fun createIntent(content: Context): Intent {
            return Intent(content, DebugActivity::class.java).apply {
                // NEW_TASK allows starting this activity from a non-activity context.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        }
    }
}
