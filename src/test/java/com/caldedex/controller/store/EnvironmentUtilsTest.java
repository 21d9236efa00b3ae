/*
 * Checks that switching the environment to index 3 stores that index and points both HTTP host
 * fields and the H5 address at the entries of the same index. It expects index 0 first, so nothing
 * earlier in the run may have switched.
 */
package com.caldedex.controller.store;

import com.caldedex.controller.http.HttpProjectProtocolFactory;
import com.caldedex.controller.http.retrofit2.HttpStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class EnvironmentUtilsTest {

    @Test
    public void switchEnvironmentStoresTheIndexAndPointsBothHosts() {
        assertEquals(0, EnvironmentUtils.getCurrentEnvironmentIndex());
        EnvironmentUtils.switchEnvironment(3);
        assertEquals(3, EnvironmentUtils.getCurrentEnvironmentIndex());
        assertEquals(EnvironmentUtils.HOSTS[3], HttpProjectProtocolFactory.HOST_URL_P);
        assertEquals(EnvironmentUtils.HOSTS2[3], HttpStore.HOST_URL_P2);
        assertEquals(EnvironmentUtils.H5_URLS[3], EnvironmentUtils.getCurrentH5Url());
    }
}
