/*
 * Builds the home menu: a header with the stored user's avatar, nickname and age, and a list of
 * feature entries that each open an activity. onCreate keeps the host activity as context,
 * onCreateView reads the titles and fills the item lists, and onActivityCreated wraps the visible
 * list in a MenuAdapter. onResume then refreshes the header and hides or restores the first two
 * entries by device model. allItems keeps the full original order, so a tap maps back to the right
 * feature even after entries are hidden.
 */
package com.cb.a16.bloodtest;

import android.Manifest;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cb.a16.R;
import com.cb.wristband.activity.BloodPressActivity;
import com.cb.wristband.activity.BreatheTrainingActivity;
import com.cb.wristband.activity.DeviceActivity;
import com.cb.wristband.activity.ECGTestActivity;
import com.cb.wristband.activity.MeActivity;
import com.cb.wristband.activity.SleepingActivity;
import com.cb.wristband.activity.SportRunActivity;
import com.cb.wristband.activity.TestQuestionDetailsActivity;
import com.cb.wristband.activity.TimeHeartActivity;
import com.cb.a16.base.BaseApplication;
import com.cb.a16.bean.CodeLabelBean;
import com.cb.a16.bean.UserInfoma;
import com.cb.a16.camera.CameraActivity;
import com.cb.health.utils.ActivityUtils;
import com.cb.health.utils.Logger;
import com.cb.ecg.view.RoundImageView;
import com.norrifen.user.UserManager;
import com.squareup.picasso.Picasso;

import pub.devrel.easypermissions.EasyPermissions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class MainFragment extends Fragment implements View.OnClickListener, pub.devrel.easypermissions.EasyPermissions.PermissionCallbacks
{
    private RoundImageView avatarView;

    private TextView nicknameView, ageView;

    private ListView listView;

    private Context context;

    /**
     * Menu labels from the root_menu_items array; their order decides each entry's icon and the
     * feature it opens.
     */
    private String[] titles;

    /**
     * Fixed-size list view of titles, which MenuTouchListener uses to find an item's original
     * index from its label.
     */
    List    itemTitles;
    /**
     * Icons by original menu index, read one per title in initItems, so there must be at least as
     * many icons as titles. pressedIcons must keep the same order.
     */
    int[]   normalIcons =
    {
                R.drawable.tab_blood_pressure, R.drawable.tab_ecg_test,
                R.drawable.tab_ptt, R.drawable.tab_breathe, R.drawable.tab_exercise,
                R.drawable.tab_sleep, R.drawable.tab_blodd_adjust_other,
                R.drawable.tab_setting, R.drawable.tab_test_questions
    };
    int[]   pressedIcons =
    {
                R.drawable.tab_blood_pressure_pressed, R.drawable.tab_ecg_test_pressed,
                R.drawable.tab_ptt_pressed, R.drawable.tab_breathe_pressed,
                R.drawable.tab_exercise_pressed, R.drawable.tab_sleep_pressed,
                R.drawable.tab_blodd_adjust_pressed, R.drawable.tab_setting_pressed,
                R.drawable.tab_test_questions_pressed 
    };
    int     pressedColor = Color.parseColor("#0A97F3"), normalColor =
            Color.parseColor("#323232");
    
    /**
     * visibleItems is the list the adapter shows and edits. allItems holds the same item objects
     * in full original order and is only changed by initItems.
     */
    private ArrayList   visibleItems = new ArrayList(), allItems = new ArrayList();
    /**
     * References to the items at original indices 1, 0 and 6, kept so they can be removed and
     * re-inserted by identity.
     */
    private CodeLabelBean   secondItem, firstItem, seventhItem;
    
    private MenuAdapter adapter;
    private String[] cameraPermissions =
    {
            Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    
    /**
     * Puts the first two entries back at the top. The check on secondItem stops a repeated call
     * from inserting them twice.
     */
    private void restoreTopItems()
    {
        if ((null != adapter) && (null != visibleItems) && !visibleItems.contains(secondItem))
        {
            adapter.insert(firstItem, 0);
            adapter.insert(secondItem, 1);
        }
    }
    
    /**
     * The position indexes the adapter's current list; finding that item in allItems turns it back
     * into its original index, which the switch maps to an activity. For example, with the first
     * two entries hidden, position 0 holds the item at original index 2 and opens
     * TimeHeartActivity.
     */
    final void openFeature(int position)
    {
        switch (allItems.indexOf((CodeLabelBean)adapter.getItem(position)))
        {
            case 0:// 血压测试
                ActivityUtils.startActivity(this.context, BloodPressActivity.class);
                
                break;

            case 1:// 心电测试
                ActivityUtils.startActivity(this.context, ECGTestActivity.class);
                
                break;

            case 2:
                ActivityUtils.startActivity(this.context, TimeHeartActivity.class);
                
                break;

            case 3:// 呼吸放松
                ActivityUtils.startActivity(this.context, BreatheTrainingActivity.class);
                
                break;

            case 4:
                ActivityUtils.startActivity(this.context, SportRunActivity.class);
                
                break;

            case 5:// 睡眠管理
                ActivityUtils.startActivity(this.context, SleepingActivity.class);
                
                break;

            // Opens the camera only when all three permissions are held. Otherwise it requests
            // them, and onPermissionsGranted opens the camera once they are granted.
            case 6:// 相机, 需要权限
                if (this.hasCameraPermission())
                {
                    ActivityUtils.startActivity(this.context, CameraActivity.class);
                }
                else
                {
                    this.requestCameraPermission();
                }
                
                break;

            case 7:
                ActivityUtils.startActivity(this.context, DeviceActivity.class);
                
                break;

            case 8:// 体检问卷
                ActivityUtils.startActivity(this.context, TestQuestionDetailsActivity.class);
                
                break;

            default:
                break;
        }
        
    }
    
    /**
     * Removes the first two entries by identity; the contains check makes a repeated call do
     * nothing.
     */
    private void hideTopItems()
    {
        if ((null != adapter) && (null != visibleItems) && visibleItems.contains(secondItem))
        {
            adapter.remove(secondItem);
            adapter.remove(firstItem);
        }
    }
    
    private void hideSeventhItem()
    {
        if ((null != adapter) && (null != visibleItems) && visibleItems.contains(seventhItem))
        {
            adapter.remove(seventhItem);
        }
    }
    
    /**
     * Rebuilds both lists from titles, clearing them first so that a recreated view does not
     * duplicate entries. Each item stores its normal icon as the code and its title as the label.
     * The titles array needs at least seven entries for the index 6 lookup.
     */
    private void initItems()
    {
        CodeLabelBean item;
        this.visibleItems.clear();
        this.allItems.clear();
        for (int i = 0; i < titles.length; i++)
        {
            item = new CodeLabelBean();
            item.setCode(normalIcons[i]);
            item.setLabel(titles[i]);
            this.visibleItems.add(item);
            
            this.allItems.add(item);
            
            Log.d("devuser", "titles[" + i + "] = " + titles[i]);
        }
        
        // Captured right after filling the list, so these fields point at original entries 0, 1
        // and 6 whatever is hidden later.
        this.firstItem = (CodeLabelBean)this.visibleItems.get(0);
        this.secondItem = (CodeLabelBean)this.visibleItems.get(1);
        this.seventhItem = (CodeLabelBean)this.visibleItems.get(6);
    }
    
    private boolean hasCameraPermission()
    {
        return EasyPermissions.hasPermissions(this.getActivity(), this.cameraPermissions);
    }
    
    private void requestCameraPermission()
    {
        EasyPermissions.requestPermissions(this, this.getResources().getString(R.string.hint_open_permissions), 125,
                this.cameraPermissions);
    }
    
    @Override
    public void onPermissionsGranted(int requestCode, List perms)
    {
        // Opens the camera only when this request's callback reports all three permissions granted
        // together; a partial grant does nothing.
        if ((125 == requestCode) && (3 == perms.size()))
        {
            ActivityUtils.startActivity(this.getActivity(), CameraActivity.class);
        }
    }
    
    @Override
    public void onPermissionsDenied(int requestCode, List perms)
    {
        // Once a permission is permanently denied the system prompt no longer appears, so the user
        // is sent to app settings; any other denial is ignored.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms))
        {
            new pub.devrel.easypermissions.AppSettingsDialog.Builder(this)
                    .setTitle(this.getResources().getString(R.string.hint_warnings))
                    .setRationale(this.getResources().getString(R.string.hint_open_permissions)).build()
                    .show();
        }
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Built here because the list view and visibleItems must already exist. ArrayAdapter keeps
        // visibleItems as its backing list, so insert and remove on the adapter change
        // visibleItems too.
        adapter = new MenuAdapter(this, this.context, R.layout.show_menu_item, this.visibleItems);
        this.listView.setAdapter(adapter);
    }
    
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.user_avatar_iv:
                ActivityUtils.startActivity(this.context, MeActivity.class);
                
                break;

            default:
                break;
        }
        
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.context = this.getActivity();
        
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = View.inflate(this.context, R.layout.main, null);
        
        // 获取主菜单项的资源数组
        this.titles = this.context.getResources().getStringArray(R.array.root_menu_items);
        // 获取主菜单项资源数组对应的数据结构
        itemTitles = Arrays.asList(this.titles);
        
        this.avatarView = (RoundImageView)rootView.findViewById(R.id.user_avatar_iv);
        this.avatarView.setOnClickListener(this);
        
        this.nicknameView = (TextView)rootView.findViewById(R.id.user_nickname_tv);
        this.ageView = (TextView)rootView.findViewById(R.id.user_age_tv);
        
        this.listView = (ListView)rootView.findViewById(R.id.menu_items_lv);
        
        this.initItems();
        
        return rootView;
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
        
        // The header is reloaded on every resume so that edits made in other screens show up. With
        // no stored user, the header is left as it was.
        UserInfoma user = UserManager.getInstance().loadUser();
        
        if (null != user)
        {
            // yyyy-MM-dd
            String birthday = user.getBirthday(), avatarThumbPath = user.getIconpath(), nickname =
                    user.getNickname();
            
            Calendar calendar = Calendar.getInstance();
            // birthdayYear becomes the age in whole years. It stays 0 when the birthday is missing
            // or does not split into three dash-separated parts.
            int birthdayYear = 0, currentYear = calendar.get(Calendar.YEAR),
                    currentMonth = calendar.get(Calendar.MONTH) + 1,
                    currentDay = calendar.get(Calendar.DAY_OF_MONTH);
            
            if (!TextUtils.isEmpty(birthday) && (null != birthday))
            {
                String   slices[] = birthday.split("-");
                
                if ((null != slices) && (3 == slices.length))
                {
                    // Starts from the year difference and subtracts one if this year's birthday
                    // has not come yet, meaning a later birth month or the same month with a later
                    // day. For example, a difference of 30 with a later birth month gives 29.
                    birthdayYear = currentYear - Integer.parseInt(slices[0]);
                    if (birthdayYear > 0)
                    {
                        int birthdayMonth = Integer.parseInt(slices[1]);
                        if (currentMonth == birthdayMonth)
                        {
                            if (currentDay < Integer.parseInt(slices[2]))
                            {
                                --birthdayYear;
                            }
                        }
                        else if (currentMonth < birthdayMonth)
                        {
                            --birthdayYear;
                        }
                    }
                }
            }
            
            this.ageView.setText(new StringBuilder(String.valueOf(birthdayYear)).append(" ")
                    .append(this.getString(R.string.age)).toString());
            
            this.nicknameView.setText(nickname);
            
            int userId = user.getId();
            Logger.debug("A16-login", new StringBuilder("main fragment name: ").append(user.getNickname())
                    .append(" age: ").append(birthdayYear).append(" main userId: ").append(userId)
                    .toString());
            // Picasso shows the default image until the avatar loads. With an empty path, the view
            // keeps its current image.
            if (!TextUtils.isEmpty(avatarThumbPath))
            {
                Picasso.with(this.context).load(avatarThumbPath)
                        .placeholder(R.drawable.default_user_small).into(this.avatarView);
            }
        }
        
        // If the stored model name contains "A21", the first two entries are removed; otherwise
        // they are put back. Switching devices therefore updates the menu on the next resume.
        if (BaseApplication.dataStore.getString("model", "").contains("A21"))
        {
            this.hideTopItems();
        }
        else
        {
            this.restoreTopItems();
        }
    }
    
}
