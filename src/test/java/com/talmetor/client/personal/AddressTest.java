/*
 * Works the address screens end to end. First it adds an address to the empty list, and submitting
 * is refused until a place is chosen on the map screen. Then it edits and deletes an address made
 * through the API. Child screens are started for a result, so giveResult hands each finished
 * child's result to its parent before the parent is checked. The stored list is then read again
 * through api to confirm what was saved.
 */
package com.talmetor.client.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.talmetor.client.R;
import com.talmetor.client.action.personal.activity.PersonalAddAddressActivity;
import com.talmetor.client.action.personal.activity.PersonalAddressListActivity;
import com.talmetor.client.action.personal.activity.PersonalAddressMapActivity;

import org.junit.Test;

/** My addresses: list, add (with the place picker), edit, delete; and the form's refusal without a place. */
public class AddressTest extends PersonalJobBase {

	@Test
	public void addAddressToEmptyList() throws Exception {
		PersonalAddressListActivity list = open(personalTab(), R.id.location, PersonalAddressListActivity.class);
		// An empty list shows a message that begins with this text.
		waitFor("empty list", () -> text(list, R.id.tv_msg).startsWith("还没有地址"));
		PersonalAddAddressActivity add = open(list, R.id.bt_add_address, PersonalAddAddressActivity.class);
		type(add, R.id.et_address_detail, "T1 1201");
		type(add, R.id.et_name, "王先生");
		type(add, R.id.et_phone, "13900001111");
		add.findViewById(R.id.submit_address_btn).performClick();
		// Detail, name and phone are filled but no place is chosen, so submit is refused with this
		// toast.
		waitToast("请选择服务地址");

		PersonalAddressMapActivity map = open(add, R.id.tv_address, PersonalAddressMapActivity.class);
		type(map, R.id.et_address_name, "望京SOHO");
		map.findViewById(R.id.bt_sure_address).performClick();
		// The map screen's result carries the chosen place back to the form. Without it the form
		// still has no place.
		giveResult(add, map);
		add.findViewById(R.id.submit_address_btn).performClick();
		waitFor("address saved", add::isFinishing);
		// Passing the form's result to the list is what brings the new row into it.
		giveResult(list, add);
		ListView lv = list.findViewById(R.id.lv_address);
		waitFor("row", () -> lv.getChildCount() == 1 && lv.isShown());
		// The row joins the default marker, the place name and the detail with no spaces between
		// them.
		assertTrue(texts(lv).toString(), texts(lv).contains("[默认]望京SOHOT1 1201"));
		JSONArray stored = api("address/getMyAddressList", "userId", userId).getJSONArray("info");
		assertEquals("王先生", stored.getJSONObject(0).getString("userName"));
	}

	@Test
	public void editThenDeleteAddress() throws Exception {
		// The address is made through the API so the list opens with exactly one row.
		api("address/modifyMyAddress_extend", "userId", userId, "userName", "王先生", "userPhone", "13900001111",
				"communityName", "望京SOHO", "detailAddress", "T1 1201", "addressLatitude", "39.99", "addressLongitude", "116.47");
		PersonalAddressListActivity list = open(personalTab(), R.id.location, PersonalAddressListActivity.class);
		ListView lv = list.findViewById(R.id.lv_address);
		waitFor("row", () -> lv.getChildCount() == 1);
		lv.getChildAt(0).findViewById(R.id.iv_edit).performClick();
		PersonalAddAddressActivity edit = follow(PersonalAddAddressActivity.class);
		// The edit form opens already filled from the row.
		assertEquals("望京SOHO", text(edit, R.id.tv_address));
		type(edit, R.id.et_name, "李女士");
		edit.findViewById(R.id.submit_address_btn).performClick();
		waitFor("address saved", edit::isFinishing);
		giveResult(list, edit);
		waitFor("edited row", () -> lv.getChildCount() == 1 && "李女士".equals(text(lv.getChildAt(0), R.id.tv_name)));
		// One address is still stored, so editing changed it in place rather than adding another.
		assertEquals(1, api("address/getMyAddressList", "userId", userId).getJSONArray("info").size());

		// The long-click listener is called directly; position 0 and id 0 select the only row.
		lv.getOnItemLongClickListener().onItemLongClick(lv, lv.getChildAt(0), 0, 0);
		popup().findViewById(R.id.alerter_sure).performClick();
		// After the delete, the lay_data_fail layout is shown with the empty-list message.
		waitFor("empty list", () -> text(list, R.id.tv_msg).startsWith("还没有地址") && list.findViewById(R.id.lay_data_fail).isShown());
		assertEquals(0, api("address/getMyAddressList", "userId", userId).getJSONArray("info").size());
	}
}
