/*
 * Shows a list of places around a coordinate given in the intent and lets the user search them by
 * keyword. initData reads the "lng" and "lat" extras, attaches the adapter to the shared positions
 * list and starts the nearby request. Both the nearby request and the keyword search go through
 * ApiManager.getPosition with the activity's handler. Replies arrive in handleResponse, which
 * parses them and refills positions through showPositions. The inherited state field acts as a
 * lock: while it is loading, any new request is dropped, and handleResponse sets it to success or
 * failure. The keyboard is hidden on list scrolls, stray touches, search and exit.
 */
package com.brataren.wavespotandroid.client.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brataren.wavespotandroid.R;
import com.brataren.wavespotandroid.bean.PositionBean;
import com.brataren.wavespotandroid.client.adapter.LocationAdapter;
import com.brataren.wavespotandroid.manager.ApiManager;
import com.brataren.wavespotandroid.model.http.respData.RespPosition;
import com.brataren.wavespotandroid.model.http.response.ResponsePos;
import com.brataren.wavespotandroid.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class LocationActivity extends BaseActivity {

    /**
     * Both request codes are echoed back in response.type, and handleResponse switches on
     * them.
     */
    private static final int REQUEST_NEARBY = 101;
    private static final int REQUEST_SEARCH = 102;

    @BindView(R.id.search_editText)
    EditText editText;

    @BindView(R.id.iv_search_delete)
    ImageView searchDelete;

    @BindView(R.id.recycler)
    RecyclerView recyclerView;
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;

    /**
     * Reads the positions list directly; showPositions changes that same list and then notifies,
     * so positions must never be replaced by a new list object.
     */
    private LocationAdapter adapter;

    /**
     * Both default to 0 when the extra is missing and are sent as text, for example 121.47 becomes
     * "121.47".
     */
    private double lng;
    private double lat;

    private List<PositionBean> positions = new ArrayList<>();


    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_location);
    }

    @Override
    protected void initViews() {
        // The lookups in initData and initListeners use these bound fields, so binding must happen
        // before those run.
        ButterKnife.bind(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        lng = getIntent().getDoubleExtra("lng", 0);
        lat = getIntent().getDoubleExtra("lat", 0);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new LocationAdapter(R.layout.item_position, positions);
        recyclerView.setAdapter(adapter);

        requestNearby();
    }

    @Override
    protected void initListeners() {
        // Hides the keyboard on every scroll state change, including when a fling settles.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The onScrolled override below only calls super.
                hideKeyboard();
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // Tapping the loading layout's state view retries the nearby request and shows the spinner
        // first.
        loadingLayout.setStateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry action. The request inside requestNearby is skipped if one is
                // still in flight.
                loadingLayout.showLoading();
                requestNearby();
            }
        });
        // Typing never starts a search; only btn_search does. This watcher only toggles the clear
        // icon.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                if (StringUtils.isNotEmpty(text)) {
                    searchDelete.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the icon's layout space, so the edit field
                    // does not change width while typing.
                    searchDelete.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Unlike requestNearby, this does not call showLoading, so the current list stays visible
     * while the keyword search runs.
     */
    private void searchPositions(CharSequence keyword) {
        if (state != LoadingState.loading) {
            ApiManager.getInstance(context).getPosition(handler, String.valueOf(lng), String.valueOf(lat), keyword.toString(), REQUEST_SEARCH);
            state = LoadingState.loading;
        }
    }

    private void requestNearby() {
        if (state != LoadingState.loading) {
            loadingLayout.showLoading();
            // An empty keyword marks this as the nearby request rather than a search.
            ApiManager.getInstance(context).getPosition(handler, String.valueOf(lng), String.valueOf(lat), "", REQUEST_NEARBY);
            state = LoadingState.loading;
        }
    }

    @Override
    public void handleResponse(Message msg) {
        super.handleResponse(msg);
        ResponsePos parseResData;
        // Both branches handle the reply identically; only the request code tells them apart.
        switch (response.type) {
            case REQUEST_NEARBY:
                parseResData = gson.fromJson(response.response, ResponsePos.class);
                // A reply with no data or an empty list counts as a success and shows the empty
                // image, whatever respCode says.
                if (parseResData != null && parseResData.getRespData() != null && parseResData.getRespData().getPoisList() != null && parseResData.getRespData().getPoisList().size() > 0) {
                    ivEmpty.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    // Code 0 fills the list and code 3 fails without a message. Any other code
                    // shows the server's respDesc. On failure the list view stays visible with its
                    // previous rows.
                    if (parseResData.getRespCode() == 0) {
                        showPositions(parseResData.getRespData());
                        state = LoadingState.loadingSuccess;
                    } else if (parseResData.getRespCode() == 3) {
                        state = LoadingState.loadingFailed;
                    } else {
                        showToast(parseResData.getRespDesc());
                        state = LoadingState.loadingFailed;
                    }
                } else {
                    ivEmpty.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    state = LoadingState.loadingSuccess;
                }
                break;
            case REQUEST_SEARCH:
                parseResData = gson.fromJson(response.response, ResponsePos.class);
                if (parseResData != null && parseResData.getRespData() != null && parseResData.getRespData().getPoisList() != null && parseResData.getRespData().getPoisList().size() > 0) {
                    ivEmpty.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    if (parseResData.getRespCode() == 0) {
                        showPositions(parseResData.getRespData());
                        state = LoadingState.loadingSuccess;
                    } else if (parseResData.getRespCode() == 3) {
                        state = LoadingState.loadingFailed;
                    } else {
                        showToast(parseResData.getRespDesc());
                        state = LoadingState.loadingFailed;
                    }
                } else {
                    ivEmpty.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    state = LoadingState.loadingSuccess;
                }
                break;
        }
    }

    @OnClick({R.id.iv_search_delete, R.id.btn_search, R.id.cancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_search_delete:
                editText.setText("");
                break;
            case R.id.btn_search:
                hideKeyboard();
                // An empty box falls back to the nearby request, so clearing the text and tapping
                // search restores the nearby list.
                if (StringUtils.isNotEmpty(editText.getText().toString())) {
                    searchPositions(editText.getText().toString());
                } else {
                    requestNearby();
                }
                break;
            case R.id.cancel:
                exitActivity();
                break;
        }
    }

    /**
     * Rebuilds positions as a default-location row, a city row, then a copy of each returned
     * place. For example, three places give five rows. A place with an empty address shows its
     * name as the address.
     */
    private void showPositions(RespPosition parseResData) {
        List<PositionBean> poisList = parseResData.getPoisList();
        // Cleared before the size check, so an empty poisList leaves no stale rows.
        positions.clear();
        if (poisList != null && poisList.size() > 0) {
            PositionBean defaultPosition = new PositionBean();
            defaultPosition.setName(getString(R.string.default_location));
            positions.add(defaultPosition);
            PositionBean position = new PositionBean();
            position.setName(parseResData.getCity());
            positions.add(position);
            for (PositionBean posi : poisList) {
                PositionBean positionBean = new PositionBean();
                positionBean.setName(posi.getName());
                positionBean.setDistance(posi.getDistance());
                if (StringUtils.isEmpty(posi.getAddr())) {
                    positionBean.setAddr(posi.getName());
                } else {
                    positionBean.setAddr(posi.getAddr());
                }
                positions.add(positionBean);
            }
        }
        adapter.notifyDataSetChanged();
    }

    public void exitActivity() {
        // Hides the keyboard before finishing, while the window still has focus.
        hideKeyboard();
        finish();
        // Must follow finish for the fade-in and slide-out pair to apply to this exit.
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_right);
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same exit path, so it gets the same keyboard hiding and animation.
        exitActivity();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The activity only sees touches that no child view consumed, so these are taps or drags
        // on empty areas.
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            hideKeyboard();
        }
        return super.onTouchEvent(event);
    }

}
