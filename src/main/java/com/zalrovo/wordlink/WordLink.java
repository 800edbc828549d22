package com.zalrovo.wordlink;

import android.os.Bundle;

import com.jaldetra.cgame.AlreTraGame;

public class WordLink extends AlreTraGame {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// All setup is inherited from AlreTraGame; this override adds nothing of its own.
		super.onCreate(savedInstanceState);
	}
}
