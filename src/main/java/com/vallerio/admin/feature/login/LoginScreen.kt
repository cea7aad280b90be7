/*
 * Sign-in form whose username and password live only in this composable. Pressing the button hands
 * them, together with onLoginSuccess, to LoginViewModel.login. The view model's uiState drives the
 * rest: Error adds its message above the button, and Loading disables the button and shows a
 * spinner inside it. The success callback is run by the view model once the repository reports
 * success.
 */
package com.vallerio.admin.feature.login

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.vallerio.admin.R
import com.vallerio.admin.ui.theme.backgroundDark
import com.vallerio.admin.ui.theme.goldPrimary
import com.vallerio.admin.ui.theme.statusDanger
import com.vallerio.admin.ui.theme.textSecondary

@Composable
fun LoginScreen(
    viewModel: LoginViewModel,
    onLoginSuccess: () -> Unit,
) {
    // A delegated read, so each new state from the view model recomposes the form.
    val uiState by viewModel.uiState.collectAsState()
    // Field contents are remembered only across recompositions; leaving the composition resets
    // both fields to empty.
    var username by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }

    Column(
        modifier = Modifier.fillMaxSize().background(backgroundDark).padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(stringResource(R.string.login_title), color = goldPrimary, fontSize = 28.sp, fontWeight = FontWeight.Bold)
        Text(stringResource(R.string.login_subtitle), color = textSecondary)
        // The email keyboard is only a typing hint; any text is accepted as the username.
        OutlinedTextField(
            value = username,
            onValueChange = { username = it },
            label = { Text(stringResource(R.string.username)) },
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
            modifier = Modifier.fillMaxWidth(),
        )
        // Characters are masked on screen only; the plain text is what gets sent.
        OutlinedTextField(
            value = password,
            onValueChange = { password = it },
            label = { Text(stringResource(R.string.password)) },
            singleLine = true,
            visualTransformation = PasswordVisualTransformation(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
            modifier = Modifier.fillMaxWidth(),
        )
        (uiState as? LoginUiState.Error)?.let { Text(it.message, color = statusDanger) }
        // The values are sent as typed, with no trimming or emptiness check. The button is
        // disabled during Loading, so a second tap cannot start another login.
        Button(
            onClick = { viewModel.login(username, password, onLoginSuccess) },
            enabled = uiState !is LoginUiState.Loading,
            colors = ButtonDefaults.buttonColors(containerColor = goldPrimary, contentColor = backgroundDark),
            modifier = Modifier.fillMaxWidth(),
        ) {
            // While Loading, the spinner replaces the label inside the button, drawn in the
            // background colour so it stands out on gold.
            if (uiState is LoginUiState.Loading) CircularProgressIndicator(color = backgroundDark)
            else Text(stringResource(R.string.login_btn), fontWeight = FontWeight.Bold)
        }
    }
}
