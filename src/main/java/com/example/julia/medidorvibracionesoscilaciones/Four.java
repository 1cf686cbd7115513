/*
 * Records' drawer item nav_howto starts this otherwise empty activity.
 */
package com.example.julia.medidorvibracionesoscilaciones;

import androidx.appcompat.app.AppCompatActivity;

public class Four extends AppCompatActivity {
}
