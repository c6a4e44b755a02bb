/*
 * Tests the withdraw screen against the sample config and user. cashOut picks a payment method
 * layout when one is given, types the account, clicks cash-out and idles, after which each check
 * reads toasts or stored values. The tests fix the labels drawn from the root config and the debit
 * of a method's point price. They also fix the pending request stored under withdraw/<user>, the
 * change to the referrer's earnings, and refusals that leave everything untouched.
 */
package com.Torsaren.torsaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {
    private DatabaseReference user;

    @Before
    public void setUp() {
        user = TestApp.load();
    }

    private static Activity withdrawScreen() {
        TestApp.home().findViewById(R.id.withdraw).performClick();
        return TestApp.next();
    }

    private static void cashOut(Activity withdraw, int method, String account) {
        // Passing 0 skips choosing a method, which exercises the missing-method checks.
        if (method != 0) {
            withdraw.findViewById(method).performClick();
        }
        ((EditText) withdraw.findViewById(R.id.accountnumorgmail)).setText(account);
        withdraw.findViewById(R.id.cashout).performClick();
        TestApp.idle(0);
    }

    private static String text(Activity withdraw, int id) {
        return ((TextView) withdraw.findViewById(id)).getText().toString();
    }

    @Test
    public void cashOutTakesTheMethodsCoinsRecordsTheWithdrawalAndPaysTheReferrer() {
        Activity withdraw = withdrawScreen();
        assertEquals("1500", text(withdraw, R.id.tvpointext));
        assertEquals("1000", text(withdraw, R.id.tvrechargepoint));
        assertEquals("20 BDT", text(withdraw, R.id.tvrechargepayment));
        assertEquals("2000", text(withdraw, R.id.tvbikashpoint));
        assertEquals("$ 1", text(withdraw, R.id.tvcoinbasepayment));
        assertEquals("100 RUPES", text(withdraw, R.id.tvpaytmpayment));
        assertEquals("5000", text(withdraw, R.id.tvpaypalpoint));

        // Recharge costs its Recharge_point of 1000, so 1500 becomes 500. Meanwhile the referrer's
        // Pending_earning falls from 1000 to 500, and Total_refer_earn rises from 500 to 1000.
        cashOut(withdraw, R.id.rechargelayout, "01712345678");
        assertEquals("500", TestApp.value("user/Rahim/point"));
        assertEquals("500", TestApp.value("user/Karim/Pending_earning"));
        assertEquals("1000", TestApp.value("user/Karim/Total_refer_earn"));
        assertEquals("Success! Please Wait some moment", ShadowToast.getTextOfLatestToast());

        // a second withdrawal while the first is pending keeps both requests
        user.child("point").setValue("1500");
        ((MainActivity) TestApp.next()).findViewById(R.id.withdraw).performClick();
        cashOut(TestApp.next(), R.id.rechargelayout, "01712345678");
        Map<String, String> request = Map.of("account", "01712345678", "amount", "1000", "method", "Recharge", "status", "pending");
        // Two equal records show that each request is kept under its own child key. Each amount is
        // the method's point price of 1000.
        assertEquals(List.of(request, request), new ArrayList<>(((Map<?, ?>) TestApp.value("withdraw/Rahim")).values()));
    }

    @Test
    public void referrerWithoutEarningsYetGetsTheFirstTotal() {
        DatabaseReference karim = FirebaseDatabase.getInstance().getReference("user").child("Karim");
        karim.child("Pending_earning").setValue("400");
        // With pending at 400 and no total yet, the cash-out sets the total to 1000 and leaves
        // pending at 400.
        karim.child("Total_refer_earn").setValue(null);
        cashOut(withdrawScreen(), R.id.rechargelayout, "01712345678");
        assertEquals("400", TestApp.value("user/Karim/Pending_earning"));
        assertEquals("1000", TestApp.value("user/Karim/Total_refer_earn"));
    }

    @Test
    public void cashOutRefusesMissingMethodOrAccountAndTooFewCoins() {
        Activity withdraw = withdrawScreen();
        // The refusals run in order: nothing given, an account without a method, a method without
        // an account, and a method whose 5000 price exceeds 1500.
        cashOut(withdraw, 0, "");
        assertEquals("Please Enter your Minimum Withdraw point, account Number and Payment Method",
                ShadowToast.getTextOfLatestToast());
        cashOut(withdraw, 0, "01712345678");
        assertEquals("Please Select a Payment Method and Minimum Withdraw Point..", ShadowToast.getTextOfLatestToast());
        cashOut(withdraw, R.id.bikashlayout, "");
        assertEquals("Please Enter your account Number Where you want to receve money..", ShadowToast.getTextOfLatestToast());
        cashOut(withdraw, R.id.paypallayout, "someone@example.com");
        assertEquals("  Not enough Credit found", ShadowToast.getTextOfLatestToast());

        assertEquals("1500", TestApp.value("user/Rahim/point"));
        // No withdraw node at all confirms that none of the refused attempts wrote a request.
        assertNull(TestApp.value("withdraw"));
    }

    @Test
    public void backReturnsHome() {
        withdrawScreen().onBackPressed();
        // Back always starts a new home screen rather than returning to an existing one.
        assertTrue(TestApp.next() instanceof MainActivity);
    }
}
