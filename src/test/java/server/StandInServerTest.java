package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import com.talmetor.client.action.login.model.UserResult;
import com.talmetor.client.action.personal.model.Address;
import com.talmetor.client.action.personal.model.AddressInfo;
import com.talmetor.client.http.ApiType;
import com.talmetor.client.http.HttpFactory;
import com.talmetor.client.http.RequestParams;
import com.talmetor.client.http.ResponseResult;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The backend stand-in through the app's own HttpFactory: accounts and addresses. */
@RunWith(RobolectricTestRunner.class)
public class StandInServerTest {

	private static final String PHONE = "13912345678";

	private StandInServer server;

	@Before
	public void startServer() {
		server = StandInServer.start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private static ResponseResult call(ApiType api, String... keysAndValues) {
		RequestParams params = new RequestParams();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			params.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		return HttpFactory.request(api, params);
	}

	private static ResponseResult register(String phone, String password) {
		return call(ApiType.USER_REGIST_NEW, "phonenum", phone, "password", password, "pushid", "push-1", "phoneType", "0", "imei", "imei-1");
	}

	private static ResponseResult login(String phone, String password) {
		return call(ApiType.GET_LOGIN, "phonenum", phone, "password", password, "pushid", "push-1", "phoneType", "0", "version", "1.0",
				"imei", "imei-1");
	}

	@Test
	public void registerThenLogIn() {
		assertEquals("0", register(PHONE, "secret1").getCode());

		UserResult user = (UserResult) login(PHONE, "secret1");
		assertEquals("0", user.getCode());
		assertEquals(PHONE, user.getInfo().getPhonenum());
		assertNotNull(user.getInfo().getId());

		ResponseResult again = register(PHONE, "other2");
		assertEquals("1", again.getCode());
		assertEquals("该手机号已注册", again.getMessage());
	}

	@Test
	public void wrongPasswordIsRefused() {
		register(PHONE, "secret1");

		ResponseResult wrong = login(PHONE, "secret2");
		assertNotEquals("0", wrong.getCode());
		assertEquals("密码错误", wrong.getMessage());

		ResponseResult unknown = login("13700000000", "secret1");
		assertNotEquals("0", unknown.getCode());
		assertEquals("该手机号未注册", unknown.getMessage());
	}

	@Test
	public void addedAddressIsListed() {
		register(PHONE, "secret1");
		String userId = ((UserResult) login(PHONE, "secret1")).getInfo().getId();

		ResponseResult added = call(ApiType.MODIFY_ADDRESS, "userId", userId, "detailAddress", "T1-1001", "address", "T1-1001",
				"addressLatitude", "39.99", "addressLongitude", "116.47", "communityName", "望京SOHO", "userName", "张三",
				"userPhone", PHONE, "isDefault", "0");
		assertEquals("0", added.getCode());

		AddressInfo listed = (AddressInfo) call(ApiType.GET_MYADDRESS, "userId", userId);
		assertEquals("0", listed.getCode());
		List<Address> addresses = listed.getInfo();
		assertEquals(1, addresses.size());
		assertEquals("望京SOHO", addresses.get(0).getCommunityName());
		assertEquals("T1-1001", addresses.get(0).getDetailAddress());
		assertEquals("张三", addresses.get(0).getUserName());
		assertEquals("1", addresses.get(0).getIsDefault());

		assertNotEquals("0", call(ApiType.GET_MYADDRESS, "userId", "nobody").getCode());
	}
}
