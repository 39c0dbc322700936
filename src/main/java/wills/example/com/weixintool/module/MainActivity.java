/*
 * Home screen: lists locations in a selectable adapter and offers five entries: a preview, plus
 * text or picture shares to chat (type 1) or circle (type 2); a separate icon opens setup. Text
 * shares go straight to EditTextActivity with the selected item's location and app id. Picture
 * shares first open the system image picker, with the chosen type kept in shareType.
 * onActivityResult then turns the returned Uri into a file path and hands path, type and app id to
 * PictureActivity. Every share entry needs a selected item, and the text ones show a toast when
 * there is none.
 */
package wills.example.com.weixintool.module;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import wills.example.com.weixintool.R;
import wills.example.com.weixintool.adapter.SelectableAdapter;
import wills.example.com.weixintool.base.BaseActivity;
import wills.example.com.weixintool.model.LocationItem;
import wills.example.com.weixintool.view.MenuIcon;

public class MainActivity extends BaseActivity {

    ListView listView;
    SelectableAdapter adapter;

    /**
     * Filled once by addLocations and handed to the adapter in onCreate.
     */
    List<LocationItem> locations = new ArrayList<LocationItem>();

    MenuIcon setupIcon;

    // 1 = chat, 2 = circle; remembered while the image picker is open
    int shareType = 1;

    /**
     * resId names an included layout; its item_icon and item_text children get the image and the
     * text.
     */
    private void setItem(int resId,int imgRes,int textRes){
        ((ImageView)findViewById(resId).findViewById(R.id.item_icon)).setImageResource(imgRes);
        ((TextView)findViewById(resId).findViewById(R.id.item_text)).setText(textRes);
    }

    /**
     * Nine entries, and only the first is created selected. Calling this twice would add each
     * entry again.
     */
    private void addLocations(){
        locations.add(new LocationItem("坐在 Tesla的副驾驶","YOUR_WECHAT_APP_ID_1",true));
        locations.add(new LocationItem("来自 B612星球","YOUR_WECHAT_APP_ID_2"));
        locations.add(new LocationItem("天线宝宝的天线上","YOUR_WECHAT_APP_ID_3"));
        locations.add(new LocationItem("来自 一脸蒙蔽的我","YOUR_WECHAT_APP_ID_4"));
        locations.add(new LocationItem("吴亦凡的正牌女友","YOUR_WECHAT_APP_ID_5"));
        locations.add(new LocationItem("泳池里白花花的我","YOUR_WECHAT_APP_ID_6"));
        locations.add(new LocationItem("憋说话，吻我","YOUR_WECHAT_APP_ID_7"));
        locations.add(new LocationItem("来自 微胖的我","YOUR_WECHAT_APP_ID_8"));
        locations.add(new LocationItem("来自 她的老公宋仲基","YOUR_WECHAT_APP_ID_9"));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 17 is the request code both picture buttons use; a cancelled pick or a null result does
        // nothing.
        if(requestCode == 17 && resultCode == RESULT_OK && data != null){
            Uri imageUri = data.getData();
            String picPath = null;
            // A file: Uri already holds the path. Any other Uri, such as a content: one, is looked
            // up in MediaStore's DATA column.
            if(imageUri.toString().startsWith("file:")){
                picPath = imageUri.getPath();
            }else{
                String[] filePathColumn = { MediaStore.Images.Media.DATA };
                Cursor cursor = getContentResolver().query(imageUri, filePathColumn, null, null, null);
                try {
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    // No row or no such column leaves the path null.
                    if (cursor.moveToFirst() && columnIndex >= 0) {
                        picPath = cursor.getString(columnIndex);
                    }
                } finally {
                    cursor.close();
                }
            }
            Intent intent = new Intent(MainActivity.this, PictureActivity.class);
            // picPath can still be null when the lookup finds no row; it is passed on as is.
            intent.putExtra("path", picPath);
            intent.putExtra("type", shareType);
            // The app id comes from the item selected now, not from when the picker opened.
            intent.putExtra("appId", adapter.getSelectedItem().appId);
            startActivity(intent);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // Each call fills one of the five included entries before the click listeners below are
        // set on them.
        setItem(R.id.preview_layout, R.mipmap.preview_icon,R.string.preview);
        setItem(R.id.text_to_circle, R.mipmap.text_to_circle,R.string.text_to_circle);
        setItem(R.id.text_to_chat, R.mipmap.text_to_chat,R.string.text_to_chat);
        setItem(R.id.pic_to_circle, R.mipmap.pic_to_circle,R.string.pic_to_circle);
        setItem(R.id.pic_to_chat, R.mipmap.pic_to_chat,R.string.pic_to_chat);

        addLocations();
        listView = (ListView) findViewById(R.id.listview);
        adapter = new SelectableAdapter(MainActivity.this);
        adapter.addItems(locations);
        listView.setAdapter(adapter);

        setupIcon = (MenuIcon) findViewById(R.id.setup);
        setupIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, SetupActivity.class));
            }
        });

        findViewById(R.id.preview_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, PreviewActivity.class));
            }
        });

        findViewById(R.id.text_to_chat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each text share reads the selected item again, so location and app id always
                // match the current selection.
                if(adapter.getSelectedItem() != null) {
                    Intent intent = new Intent(MainActivity.this, EditTextActivity.class);
                    intent.putExtra("location", adapter.getSelectedItem().location);
                    intent.putExtra("appId",adapter.getSelectedItem().appId);
                    // 1 sends to chat; the circle button below sends 2.
                    intent.putExtra("type", 1);
                    startActivity(intent);
                }else {
                    Toast.makeText(MainActivity.this,getString(R.string.first_add_location),Toast.LENGTH_SHORT).show();
                }
            }
        });

        findViewById(R.id.text_to_circle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(adapter.getSelectedItem() != null) {
                    Intent intent = new Intent(MainActivity.this, EditTextActivity.class);
                    intent.putExtra("location", adapter.getSelectedItem().location);
                    intent.putExtra("appId",adapter.getSelectedItem().appId);
                    intent.putExtra("type", 2);
                    startActivity(intent);
                }else{
                    Toast.makeText(MainActivity.this,getString(R.string.first_add_location),Toast.LENGTH_SHORT).show();
                }
            }
        });

        findViewById(R.id.pic_to_chat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no selection this click does nothing, unlike the text buttons, which show a
                // toast.
                if(adapter.getSelectedItem() != null){
                    Intent intent = new Intent( Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, 17);
                    // Setting shareType after launching still works, since the result only arrives
                    // later in onActivityResult.
                    shareType = 1;
                }

            }
        });

        findViewById(R.id.pic_to_circle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(adapter.getSelectedItem() != null){
                    Intent intent = new Intent( Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, 17);
                    shareType = 2;
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(adapter!= null){
            // Runs on every resume: the first one right after onCreate, and each return from the
            // screens started here.
            adapter.refreshLockState();
        }
    }
}
