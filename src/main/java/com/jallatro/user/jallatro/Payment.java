package com.jallatro.user.jallatro;

import java.io.Serializable;

public class Payment implements Serializable {
}
