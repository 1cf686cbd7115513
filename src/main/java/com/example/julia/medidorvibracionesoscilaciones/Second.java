/*
 * Records' drawer item nav_frecuencyDomain starts this otherwise empty activity.
 */
package com.example.julia.medidorvibracionesoscilaciones;

import androidx.appcompat.app.AppCompatActivity;

public class Second extends AppCompatActivity {
}
