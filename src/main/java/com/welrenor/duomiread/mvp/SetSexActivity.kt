/*
 * Lets the user pick one of three options and hands the choice to MainActivity. Each click opens
 * MainActivity with a "CHOSE_POS" extra, reports a code through ModuleUtils.sexSelect and closes
 * this screen. The two chose buttons also store their code under "login_set_sex". Back is routed
 * through tv2main.
 */
package com.welrenor.duomiread.mvp

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import com.zennorex.appbase.base.AppManager
import com.zennorex.appbase.base.BaseActivity
import com.zennorex.appbase.mvp.MvpPresenter
import com.zennorex.appbase.utils.SPUtils
import com.zennorex.appbase.utils.ViewUtils
import com.welrenor.duomiread.R
import com.welrenor.duomiread.mvp.main.MainActivity
import com.welrenor.duomiread.utils.ModuleUtils
import kotlinx.android.synthetic.main.activity_set_sex.*

class SetSexActivity : BaseActivity() ,View.OnClickListener{

    override fun initData() {
        super.initData()
        ViewUtils.setOnClickListeners(this,tv2main,tv_chose_boy, tv_chose_girl)
    }

    override fun setViewId(): Int {
        return R.layout.activity_set_sex
    }

    override fun getPresenter(): MvpPresenter? {
        return  null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setTransitionType(1)
        super.onCreate(savedInstanceState)
    }

    // tv_chose_boy stores "1" and opens position 2. tv_chose_girl stores "2" and opens position 1.
    // tv2main stores nothing, opens position 0 and reports "3".
    override fun onClick(v: View?) {
        when(v){
            tv2main -> {
                startMainActivity(0)
                ModuleUtils.sexSelect("3")
            }
            tv_chose_boy -> {
                // Disabled first so a second tap cannot open MainActivity twice before this screen
                // closes.
                tv_chose_boy.isEnabled = false
                SPUtils.putString("login_set_sex","1")
                startMainActivity(2)
                ModuleUtils.sexSelect("1")
            }
            tv_chose_girl -> {
                tv_chose_girl.isEnabled = false
                SPUtils.putString("login_set_sex","2")
                startMainActivity(1)
                ModuleUtils.sexSelect("2")
            }
        }
    }

    // MainActivity is started before this activity is finished via AppManager, so the back stack
    // does not return here.
    private fun startMainActivity(pos:Int){
        val intent = Intent(this, MainActivity::class.java)
        intent.putExtra("CHOSE_POS",pos)
        startActivity(intent)
        AppManager.getAppManager().finishActivity(SetSexActivity::class.java)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                // Back is consumed and treated as tv2main, so leaving this screen still opens
                // MainActivity.
                tv2main.performClick()
                true
            }
            else -> super.onKeyDown(keyCode, event)
        }
    }
}
