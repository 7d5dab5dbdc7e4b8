package com.example.mylib;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest extends AppTest {
    @Test
    public void starts() {
        launch();
        System.out.println(logs("Unity"));
        System.out.println(logs("MARSDK"));
        assertTrue(logs("Unity").contains("Canvas.LoginSuccess(success)"));
    }
}
