/*
 * Hosts the app's three bottom tabs, each backed by one fragment in the fl_content container, and
 * switches between them by hiding all fragments and showing the chosen one in a single
 * transaction. initView must run first: it fills arrTabs, which switchToFragment indexes. It then
 * either starts on tab 0 or, after recreation, rebuilds the fragment fields from their tags and
 * the saved index. mIndex is shared state: onSaveInstanceState stores it, and setTabFragment
 * compares against it to skip reselecting the current tab. The activity also reacts to EventBus
 * messages while registered between initView and onDestroy, requests permissions on each resume,
 * and exits on a second back key press within two seconds.
 */
package com.cl.planmanager

import android.content.Intent
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.RadioButton
import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.FragmentTransaction
import com.cl.library.base.BaseCompatActivity
import com.cl.library.constant.BusMessage
import com.cl.library.utils.DevicesUtil
import com.cl.library.utils.LogUtil
import com.cl.library.utils.StatusBarUtil
import com.cl.library.utils.ToastUtils
import com.cl.planmanager.alarm.PermissionUtils
import com.cl.planmanager.ui.AddTaskActivity
import com.cl.planmanager.ui.GuideDF
import com.cl.planmanager.ui.LiveTimeFragment
import com.cl.planmanager.ui.PlanFragment
import com.cl.planmanager.ui.WodeFragment
import com.example.library.localdata.PreferenceWarp
import com.tbruyelle.rxpermissions2.RxPermissions
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Bundle key under which the selected tab index survives activity recreation.
 */
const val CURRENTINDEX = "currTabIndex"

class MainActivity : BaseCompatActivity(), PermissionUtils.PermissionCall {
    override fun granted() {
    }

    /**
     * Created on first access in onResume, bound to this activity and an RxPermissions instance
     * made for it.
     */
    val permissions:PermissionUtils by lazy { PermissionUtils(this, RxPermissions(this)) }
    override fun initToolbar() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setDarkMode(this)
        EventBus.getDefault().register(this)
        val tab1 = findViewById<RadioButton>(R.id.tab_1)
        val tab3 = findViewById<RadioButton>(R.id.tab_3)
        val tab5 = findViewById<RadioButton>(R.id.tab_5)
        arrTabs = arrayListOf(tab1 ,tab3,tab5)
        // After recreation the FragmentManager already holds the old fragments, so they are looked
        // up by tag rather than added again, which would stack duplicates in the container.
        if (savedInstanceState != null) { //读取Fragment
            restoreFragment(savedInstanceState)
        } else {
            setTabFragment(0)
            // The guide dialog appears only on a fresh start while PreferenceWarp.guide is false,
            // never after recreation.
            if (!PreferenceWarp.guide) GuideDF().show(supportFragmentManager, "guideDf")
        }
        // Each button's list position is its tab index: tab_1 is 0, tab_3 is 1, tab_5 is 2.
        arrTabs.forEachIndexed { index, radioButton ->
            radioButton.setOnClickListener(View.OnClickListener { setTabFragment(index) })
        }
        initBottom()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }


    /**
     * -1 means no tab has been shown yet, so the first setTabFragment(0) always switches.
     */
    var mIndex: Int = -1

    fun setTabFragment(value:Int){
        // Tapping the already selected tab goes to alreadyAtFragment, which is empty, so no
        // transaction is made.
        if (mIndex == value) {
            alreadyAtFragment(mIndex)
        } else {
            LogUtil.i("gadsgsdagsadgsad","cccccc")
            switchToFragment(value)
        }
    }

    private var mFragment1: PlanFragment? = null
    private var mFragment3: LiveTimeFragment? = null
    private var mFragment5: WodeFragment? = null

    lateinit var arrTabs:List<RadioButton>

    override fun onSaveInstanceState(outState: Bundle) {  //保存当前选项卡位置
        outState.putInt(CURRENTINDEX, mIndex)
        super.onSaveInstanceState(outState)
    }

    override fun onResume() {
        super.onResume()
        // Called on every resume, with this activity receiving the PermissionCall callbacks.
        permissions.requestPermission(this)
    }

    private fun initBottom() {
        // All three tab icons get a 19dp square; setCompoundDrawables draws with the drawable's
        // own bounds, so they must be set first.
        val drawableSize = DevicesUtil.dpToPx(19f).toInt()
        var drawable: Drawable? =
            AppCompatResources.getDrawable(this, R.drawable.selector_1)
        // If the selector cannot be loaded the drawable is null, bounds are skipped and the tab
        // gets no top icon.
        drawable?.setBounds(
            Rect(
                0, 0,
                drawableSize,
                drawableSize
            )
        )
        findViewById<RadioButton>(R.id.tab_1).setCompoundDrawables(
            null,
            drawable,
            null,
            null
        )
        drawable = AppCompatResources.getDrawable(this, R.drawable.selector_3)
        drawable?.setBounds(
                Rect(
                    0, 0,
                    drawableSize,
                    drawableSize
                )
        )
                findViewById<RadioButton>(R.id.tab_3).setCompoundDrawables(
            null,
                    drawable,
            null,
            null
        )

        drawable = AppCompatResources.getDrawable(this, R.drawable.selector_5)
        drawable?.setBounds(
                Rect(
                    0, 0,
                    drawableSize,
                    drawableSize
                )
        )
                findViewById<RadioButton>(R.id.tab_5).setCompoundDrawables(
            null,
                    drawable,
            null,
            null
        )
    }

    /**
     * These tags tie each fragment to its tab so restoreFragment can find it again after
     * recreation.
     */
    private val FRAGMENT_1 = "fragment_1"
    private val FRAGMENT_3 = "fragment_3"
    private val FRAGMENT_5 = "fragment_5"
    private fun restoreFragment(savedInstanceState: Bundle) {
        // Falls back to tab 0 when the bundle holds no saved index.
        mIndex = savedInstanceState.getInt(CURRENTINDEX, 0)
        mFragment1 = supportFragmentManager.findFragmentByTag(FRAGMENT_1) as? PlanFragment
        mFragment3 = supportFragmentManager.findFragmentByTag(FRAGMENT_3) as? LiveTimeFragment
        mFragment5 = supportFragmentManager.findFragmentByTag(FRAGMENT_5) as? WodeFragment
        // A fragment whose tag was not found stays null and is created anew by switchToFragment.
        switchToFragment(mIndex, false)
    }


    private fun alreadyAtFragment(currentIndex:Int) {

    }

    /**
     * Fragments are created only the first time their tab opens, then kept and reused by hiding
     * and showing.
     */
    private fun switchToFragment(position:Int, change:Boolean = false) {
        val fragmentTransaction = supportFragmentManager.beginTransaction()

        hideAllFragments(fragmentTransaction)
        // Checking the radio button here keeps the bottom bar in step when the switch comes from a
        // restore rather than a tap.
        arrTabs[position].isChecked = true
        if (position == 0) {
            // An existing fragment is shown; a new one is created and added under its tag only
            // when the field is null.
            if (mFragment1 == null || fragmentTransaction.show(mFragment1!!) == null) {
                mFragment1 = PlanFragment()
                fragmentTransaction.add(R.id.fl_content, mFragment1!!, FRAGMENT_1)
            }
        } else if (position == 1) {
            if (mFragment3 == null || fragmentTransaction.show(mFragment3!!) == null) {
                mFragment3 = LiveTimeFragment()
                fragmentTransaction.add(R.id.fl_content, mFragment3!!, FRAGMENT_3)
            }
        } else if (position == 2) {
            if (mFragment5 == null || fragmentTransaction.show(mFragment5!!) == null) {
                mFragment5 = WodeFragment()
                fragmentTransaction.add(R.id.fl_content, mFragment5!!, FRAGMENT_5)
            }
        }
        // Updated before commit so setTabFragment and onSaveInstanceState see the new tab.
        mIndex = position
        // Allows the switch even after state was saved, at the cost of that change being lost if
        // the activity is later restored.
        fragmentTransaction.commitAllowingStateLoss()
    }

    /**
     *  隐藏Fragment
     */
    private fun hideAllFragments(fragmentTransaction: FragmentTransaction?) {
            if (mFragment1 != null) {
                fragmentTransaction?.hide(mFragment1!!)
                LogUtil.i("gasdgdsagsadasd","mineFragment")
            }
            if (mFragment3 != null) {
                fragmentTransaction?.hide(mFragment3!!)
                LogUtil.i("gasdgdsagsadasd","mOrderFragment")
            }
            if (mFragment5 != null) {
                fragmentTransaction?.hide(mFragment5!!)
                LogUtil.i("gasdgdsagsadasd","mMineFragment")
            }
    }


    /**
     * EventBus delivers posted BusMessage objects here while registered: what 6 opens
     * AddTaskActivity, what 7 makes tab_1 visible, and other values are ignored.
     */
    @Subscribe
    fun handler(msg:BusMessage) {
        when(msg.what) {
            6-> {
                val intent = Intent(this@MainActivity, AddTaskActivity::class.java)
                startActivity(intent)
            }
            7->{
                val tab1 = findViewById<RadioButton>(R.id.tab_1)
                tab1.visibility = View.VISIBLE
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // The check keeps unregister from running for a subscriber EventBus does not hold.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onBackPressed() {
        finish()
    }

    private var mExitTime: Long = 0

    // 两秒内连按两次返回键才退出
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Returning true consumes the back key: the first press only records the time and shows a
        // toast, and a second press within 2000 ms finishes. Example: presses at 10000 and 11500
        // ms differ by 1500, so the second one exits.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - mExitTime <= 2 * 1000) {
                finish()
            } else {
                mExitTime = System.currentTimeMillis()
                ToastUtils.showToast("再按一次退出程序")
            }

            return true

        }
        return super.onKeyDown(keyCode, event)
    }

}
