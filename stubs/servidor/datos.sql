-- Data of the stand-in for the university's web services (stubs/servidor), for this project's
-- tests and start: schema and rows, loaded into a fresh in-memory H2 database (identifiers keep
-- their case). One section per module.

-- ===== generales =====
-- Sistemas y aplicativos (getSistema, getAplicativo); otro sistema/aplicativo = mas filas
CREATE TABLE sistema (codigo INT PRIMARY KEY, nombre VARCHAR(100));
CREATE TABLE aplicativo (codigo INT PRIMARY KEY, idSistema INT, nombre VARCHAR(100));
-- Versiones de cada aplicativo (ultimaVersion); fechaFin NULL = vigente sin fin
CREATE TABLE versionAplicativo (idAplicativo INT, versionV INT, fechaInicio TIMESTAMP, fechaFin TIMESTAMP,
    PRIMARY KEY (idAplicativo, versionV));
-- Modulos de cada aplicativo y version (getModulosActivos)
CREATE TABLE moduloAplicativo (idAplicativo INT, versionV INT, codigoModulo INT, nombreModulo VARCHAR(100),
    activo BOOLEAN);
CREATE TABLE programaAcademico (codigo INT PRIMARY KEY, nombre VARCHAR(100));
-- Estudiantes: password = la del servicio de ingreso (isConectadoEstudianteWeb);
-- activo FALSE = el codigo ya no trae datos (consularEstudianteUis no responde nada)
CREATE TABLE estudiante (codigoEstudiante INT PRIMARY KEY, password VARCHAR(50), activo BOOLEAN,
    sede INT, codigoPrograma INT, primerNombre VARCHAR(50), segundoNombre VARCHAR(50),
    primerApellido VARCHAR(50), segundoApellido VARCHAR(50), tipoDocumentoIdentificacion VARCHAR(5),
    documentoIdentificacionEstudiante VARCHAR(20), genero VARCHAR(1), email VARCHAR(100),
    telefonoReside VARCHAR(20), direccionReside VARCHAR(100), barrio VARCHAR(50), email_instituc VARCHAR(100));
-- Correo institucional aparte (getEmailInstitucional), para quien no lo trae en sus datos
CREATE TABLE correoInstitucional (codigo INT PRIMARY KEY, email VARCHAR(100));

INSERT INTO sistema VALUES (1, 'BIENESTAR UNIVERSITARIO');
INSERT INTO aplicativo VALUES (1, 1, 'MOVILBU-ANDROID');
INSERT INTO versionAplicativo VALUES
    (1, 15, TIMESTAMP '2018-01-15 00:00:00', TIMESTAMP '2019-12-31 00:00:00'),
    (1, 16, TIMESTAMP '2020-01-15 00:00:00', NULL);
INSERT INTO moduloAplicativo VALUES
    (1, 16, 100, 'CITAS MEDICAS', TRUE),
    (1, 16, 200, 'BENEFICIOS', TRUE),
    (1, 16, 500, 'COMEDORES', TRUE),
    (1, 16, 400, 'APOYO ACADEMICO', TRUE);
INSERT INTO programaAcademico VALUES (11, 'INGENIERIA DE SISTEMAS'), (12, 'MEDICINA'), (13, 'DERECHO');
INSERT INTO estudiante VALUES
    (2150001, 'clave1', TRUE, 1, 11, 'ANA', 'MARIA', 'PEREZ', 'GOMEZ', 'CC', '1098000001', 'F',
        'ana.perez@correo.com', '3001110001', 'CALLE 10 # 20-30', 'CENTRO', 'ana.perez@quasato.edu.co'),
    (2150002, 'clave2', TRUE, 1, 12, 'CARLOS', 'ANDRES', 'ROJAS', 'DIAZ', 'CC', '1098000002', 'M',
        'carlos.rojas@correo.com', '3001110002', 'CARRERA 27 # 9-15', 'SAN ALONSO', NULL),
    (2150003, 'clave3', TRUE, 1, 13, 'LUISA', NULL, 'MARTINEZ', 'SUAREZ', 'TI', '1098000003', 'F',
        NULL, NULL, NULL, NULL, NULL),
    (2150004, 'clave4', TRUE, 2, 11, 'JORGE', NULL, 'CASTRO', 'RUIZ', 'CC', '1098000004', 'M',
        'jorge.castro@correo.com', '3001110004', 'CALLE 5 # 3-12', 'LA PLAYA', NULL),
    (2150005, 'clave5', FALSE, 1, 12, 'PEDRO', NULL, 'LOPEZ', 'MORA', 'CC', '1098000005', 'M',
        'pedro.lopez@correo.com', NULL, NULL, NULL, NULL);
INSERT INTO correoInstitucional VALUES (2150002, 'carlos.rojas@quasato.edu.co');

-- ===== pqrs =====
-- Sistema, aplicativo, version vigente (6, sin fin) y modulos de movilpqrs
INSERT INTO sistema VALUES (2, 'PQRS');
INSERT INTO aplicativo VALUES (2, 2, 'MOVILPQRS');
INSERT INTO versionAplicativo VALUES
    (2, 5, TIMESTAMP '2016-01-15 00:00:00', TIMESTAMP '2017-12-31 00:00:00'),
    (2, 6, TIMESTAMP '2018-01-15 00:00:00', NULL);
INSERT INTO moduloAplicativo VALUES
    (2, 6, 1, 'NORMATIVIDAD', TRUE),
    (2, 6, 2, 'REGISTRO SOLICITUD', TRUE),
    (2, 6, 3, 'CONSULTAR SOLICITUD', TRUE);
-- Textos parametrizados (getParametros); el 3 es la normatividad, en HTML
CREATE TABLE parametroPqrs (idParametro INT PRIMARY KEY, textoParametro VARCHAR(4000));
INSERT INTO parametroPqrs VALUES
    (1, 'Correo de la oficina de atencion al ciudadano: pqrs@quasato.edu.co'),
    (3, '<h3>Derecho de peticion</h3><p>Toda persona puede presentar peticiones respetuosas. La respuesta se da dentro de los <b>15 dias habiles</b> siguientes a su recepcion.</p>');
CREATE TABLE tipoSolicitante (idTipoSolicitante INT PRIMARY KEY, nombreTipoSolicitante VARCHAR(50));
INSERT INTO tipoSolicitante VALUES (1, 'ESTUDIANTE'), (2, 'FUNCIONARIO'), (3, 'CIUDADANO'), (4, 'USUARIO CAPRUIS'), (5, 'ANONIMO');
CREATE TABLE tipoDocumentoPqrs (codigo INT PRIMARY KEY, descripcion VARCHAR(50), abreviatura VARCHAR(5));
INSERT INTO tipoDocumentoPqrs VALUES (1, 'CEDULA DE CIUDADANIA', 'CC'), (2, 'TARJETA DE IDENTIDAD', 'TI'),
    (3, 'CEDULA DE EXTRANJERIA', 'CE'), (4, 'PASAPORTE', 'PA');
-- Ubicaciones (compartidas con otros modulos: mismas columnas)
CREATE TABLE IF NOT EXISTS pais (codigo INT PRIMARY KEY, nombre VARCHAR(100));
CREATE TABLE IF NOT EXISTS departamento (codigo INT PRIMARY KEY, nombre VARCHAR(100), pais INT);
CREATE TABLE IF NOT EXISTS municipio (codigo INT PRIMARY KEY, nombre VARCHAR(100), departamento INT);
MERGE INTO pais KEY(codigo) VALUES (169, 'COLOMBIA'), (58, 'VENEZUELA');
MERGE INTO departamento KEY(codigo) VALUES (68, 'SANTANDER', 169), (11, 'BOGOTA D.C.', 169), (54, 'NORTE DE SANTANDER', 169);
MERGE INTO municipio KEY(codigo) VALUES (68001, 'BUCARAMANGA', 68), (68276, 'FLORIDABLANCA', 68), (68307, 'GIRON', 68),
    (11001, 'BOGOTA', 11), (54001, 'CUCUTA', 54);
-- Funcionarios (validarUsuario, getUsuario); su documento es personal de planta (personalPlanta)
CREATE TABLE funcionarioPqrs (login VARCHAR(30) PRIMARY KEY, password VARCHAR(50), documento VARCHAR(20), tipoDocumento INT,
    primerNombre VARCHAR(50), segundoNombre VARCHAR(50), primerApellido VARCHAR(50), segundoApellido VARCHAR(50),
    telefonoResidencia VARCHAR(20), direccionResidencia VARCHAR(100), codigoMunicipio INT, direccionElectronica VARCHAR(100),
    barrioResidencia VARCHAR(50));
INSERT INTO funcionarioPqrs VALUES ('jperez', 'clave9', '91000001', 1, 'JAVIER', NULL, 'PEREZ', 'LEON', '3157770001',
    'CALLE 45 # 27-10', 68001, 'javier.perez@quasato.edu.co', 'SOTOMAYOR');
-- Usuarios CAPRUIS (getUsuarioCapruis): uno mayor de edad y uno menor
CREATE TABLE capruis (codigo VARCHAR(20), tipoDoc INT, numeroDocumento VARCHAR(20), primerNombre VARCHAR(50),
    segundoNombre VARCHAR(50), primerApellido VARCHAR(50), segundoApellido VARCHAR(50), telefono VARCHAR(20),
    celular VARCHAR(20), direccionCorrespondencia VARCHAR(100), codigoMunicipio INT, emailPersonal VARCHAR(100),
    barrioCorrespondencia VARCHAR(50), fechaNacimiento TIMESTAMP);
INSERT INTO capruis VALUES
    ('CAP001', 1, '63000001', 'ROSA', 'ELENA', 'DIAZ', 'MORA', '6076300001', '3108880001', 'CARRERA 33 # 48-20', 68001,
        'rosa.diaz@correo.com', 'CABECERA', TIMESTAMP '1975-04-20 00:00:00'),
    ('CAP002', 2, '1005000002', 'MATEO', NULL, 'DIAZ', 'RUEDA', NULL, '3108880002', 'CARRERA 33 # 48-20', 68001,
        'mateo.diaz@correo.com', 'CABECERA', TIMESTAMP '2015-06-10 00:00:00');
-- Solicitantes ya registrados (getSolicitante), por documento y tipo de solicitante
CREATE TABLE solicitante (idSolicitante VARCHAR(20), tipoSolicitante INT, tipoDocumento VARCHAR(5),
    primerNombre VARCHAR(50), segundoNombre VARCHAR(50), primerApellido VARCHAR(50), segundoApellido VARCHAR(50),
    telefonoFijo VARCHAR(20), celular VARCHAR(20), direccionCorrespondencia VARCHAR(100), pais VARCHAR(100),
    departamento VARCHAR(100), municipioCorrespondencia VARCHAR(100), barrio VARCHAR(50), correoElectronico VARCHAR(100),
    PRIMARY KEY (idSolicitante, tipoSolicitante));
INSERT INTO solicitante VALUES
    ('1098000002', 1, 'CC', 'CARLOS', 'ANDRES', 'ROJAS', 'DIAZ', '6076340002', '3001110002', 'CARRERA 27 # 9-15',
        'COLOMBIA', 'SANTANDER', 'BUCARAMANGA', 'SAN ALONSO', 'carlos.rojas@correo.com'),
    ('52000111', 3, '1', 'MARTA', 'LUCIA', 'GOMEZ', NULL, NULL, '3204440111', 'CALLE 36 # 12-40',
        'COLOMBIA', 'SANTANDER', 'GIRON', 'EL POBLADO', 'marta.gomez@correo.com'),
    ('ANONIMO', 5, 'S', 'NO_APLICA', 'NO_APLICA', 'NO_APLICA', 'NO_APLICA', 'NO_APLICA', 'NO_APLICA', 'NO_APLICA',
        'NO_APLICA', 'NO_APLICA', 'NO_APLICA', 'NO_APLICA', 'anonimo1@correo.com'),
    ('ANONIMO1', 5, 'S', 'NO_APLICA', 'NO_APLICA', 'NO_APLICA', 'NO_APLICA', 'NO_APLICA', 'NO_APLICA', 'NO_APLICA',
        'NO_APLICA', 'NO_APLICA', 'NO_APLICA', 'NO_APLICA', 'anonimo2@correo.com');
-- Tipos y motivos de solicitud; indicador T = para todo solicitante, P = solo los tipos de visualizacionMotivo;
-- el motivo 9 es "otro" (pide texto)
CREATE TABLE tipoSolicitud (idTipoSolicitud INT PRIMARY KEY, nombreTipoSolicitud VARCHAR(50));
INSERT INTO tipoSolicitud VALUES (1, 'PETICION'), (2, 'QUEJA'), (3, 'RECLAMO'), (4, 'SUGERENCIA');
CREATE TABLE motivoSolicitud (idMotivoSolicitud INT PRIMARY KEY, idTipoSolicitud INT, nombreMotivoSolicitud VARCHAR(100),
    indicador VARCHAR(1));
INSERT INTO motivoSolicitud VALUES
    (1, 1, 'INFORMACION GENERAL', 'T'), (2, 1, 'CERTIFICADOS ACADEMICOS', 'P'), (9, 1, 'OTRO', 'T'),
    (130, 1, 'CERTIFICADOS LABORALES', 'P'),
    (3, 2, 'ATENCION AL USUARIO', 'T'), (4, 3, 'COBROS Y PAGOS', 'T'), (5, 4, 'SERVICIOS', 'T');
CREATE TABLE visualizacionMotivo (idTipoSolicitante INT, idMotivoSolicitud INT);
INSERT INTO visualizacionMotivo VALUES (1, 2), (2, 2), (2, 130);
CREATE TABLE estadoSolicitud (idEstado INT PRIMARY KEY, nombreEstado VARCHAR(50), descripcion VARCHAR(200));
INSERT INTO estadoSolicitud VALUES (1, 'RADICADA', 'La solicitud fue recibida'),
    (2, 'EN TRAMITE', 'La solicitud esta en manos de la dependencia'), (4, 'RESPONDIDA', 'La solicitud tiene respuesta');
-- Solicitudes (guardarSolicitudPQRS da la siguiente desde 200), con su respuesta cuando la hay
CREATE TABLE solicitudPqrs (idSolicitud INT GENERATED BY DEFAULT AS IDENTITY (START WITH 200) PRIMARY KEY,
    idSolicitante VARCHAR(20), tipoSolicitante INT, idTipoSolicitud INT, idMotivoSolicitud INT, descripcion VARCHAR(4000),
    otroMotivo VARCHAR(200), idEstado INT, fechaRegistro TIMESTAMP, fechaRespuesta TIMESTAMP, respuesta VARCHAR(4000));
INSERT INTO solicitudPqrs VALUES
    (101, '1098000002', 1, 1, 2, 'Solicito certificado de notas del semestre pasado', NULL, 4,
        TIMESTAMP '2024-03-01 09:00:00', TIMESTAMP '2024-03-08 15:30:00', 'Su certificado esta disponible en el archivo adjunto.'),
    (102, '1098000002', 1, 2, 3, 'Demora en la atencion de la ventanilla', NULL, 4,
        TIMESTAMP '2024-04-02 10:00:00', TIMESTAMP '2024-04-05 11:00:00', 'Se reforzo el personal de la ventanilla.'),
    (103, '1098000002', 1, 4, 5, 'Ampliar el horario de la biblioteca', NULL, 1, TIMESTAMP '2024-05-06 08:00:00', NULL, NULL),
    (104, '52000111', 3, 3, 4, 'Cobro doble de un derecho de grado', NULL, 2, TIMESTAMP '2024-05-07 08:00:00', NULL, NULL);
-- Archivos: origen S = adjunto de la solicitud, R = de la respuesta; datos en base64
CREATE TABLE archivoSolicitud (idArchivo INT GENERATED BY DEFAULT AS IDENTITY PRIMARY KEY, idSolicitud INT,
    origen VARCHAR(1), nombreArchivo VARCHAR(200), extension VARCHAR(100), descripcion VARCHAR(200), largo INT, datos CLOB);
INSERT INTO archivoSolicitud(idSolicitud, origen, nombreArchivo, extension, descripcion, largo, datos) VALUES
    (101, 'R', 'certificado_101.pdf', 'application/pdf', 'Certificado de notas', 20, 'JVBERi0xLjQKY2VydGlmaWNhZG8K');
-- Encuestas de satisfaccion: estado TRUE = pendiente, FALSE = respondida
CREATE TABLE encuestaPqrs (idEncuesta INT GENERATED BY DEFAULT AS IDENTITY (START WITH 50) PRIMARY KEY, idSolicitud INT,
    estado BOOLEAN, observaciones VARCHAR(1000));
INSERT INTO encuestaPqrs VALUES (1, 101, TRUE, NULL), (2, 102, FALSE, 'Buena atencion');
CREATE TABLE criterioEncuesta (idCriterio INT PRIMARY KEY, nombreCriterio VARCHAR(200));
INSERT INTO criterioEncuesta VALUES (1, 'Oportunidad de la respuesta'), (2, 'Claridad de la respuesta');
CREATE TABLE valorCriterio (idCriterio INT, codigoValor INT, nombreValor VARCHAR(50), descripcion VARCHAR(100));
INSERT INTO valorCriterio VALUES (1, 11, 'BUENO', 'Dentro del plazo'), (1, 12, 'MALO', 'Fuera del plazo'),
    (2, 21, 'BUENO', 'Se entiende'), (2, 22, 'MALO', 'No se entiende');
CREATE TABLE respuestaEncuesta (idEncuesta INT, idCriterio INT, valorSeleccionado INT);
INSERT INTO respuestaEncuesta VALUES (2, 1, 11), (2, 2, 22);

-- ===== citas =====
-- Parametros de citas por sede (consultarParametro); las horas de solicitud web van como TIMESTAMP
CREATE TABLE parametroCitas (sede INT PRIMARY KEY, anoPregrado INT, semestrePregrado INT, anoPosgrado INT,
    semestrePosgrado INT, diasAperturaCitasWeb INT, fondoMulta INT, horaInicioSolicitudWeb TIMESTAMP,
    horaFinSolicitudWeb TIMESTAMP, incluirSabado BOOLEAN, incluyeFechaActualWeb BOOLEAN, tiempoCancelacion INT,
    numeroTotalCitasClclo INT, numeroCitasWebDia INT, numeroTotalCitasDia INT);
-- Pagos del derecho de salud (validarPagoDerechoSalud), deudas por fondo (validarDeudas) y
-- suspensiones por especialidad vigentes hasta fechaFin (consultarSuspenciones)
CREATE TABLE pagoSalud (codigoEstudiante INT, ano INT, semestre INT);
CREATE TABLE deudaFondo (codigoEstudiante INT, fondo INT, valor INT);
CREATE TABLE suspensionCitas (codigoEstudiante INT, sede INT, especialidad INT, fechaFin DATE);
-- mismoGenero: solo la atienden profesionales del genero del estudiante (consultarProfesionales)
CREATE TABLE especialidad (codigo INT PRIMARY KEY, nombre VARCHAR(100), mismoGenero BOOLEAN);
-- Especialidad en la sede: citasWeb = se pide por la app; requierePago / exigePazSalvo la quitan a
-- quien no pago salud / tiene deuda; cupos y tiempos (consultarEspecilialidadSede)
CREATE TABLE especialidadSede (especialidad INT, sede INT, citasWeb BOOLEAN, requierePago BOOLEAN,
    exigePazSalvo BOOLEAN, citasDia INT, citasPeriodo INT, tiempoEntreCitas INT, tiempoConsulta INT,
    PRIMARY KEY (especialidad, sede));
CREATE TABLE especialidadEquivalente (especialidad INT, equivalente INT);
CREATE TABLE medioSolicitud (codigo INT PRIMARY KEY, nombre VARCHAR(50));
-- Parte (%) de los turnos del dia que puede pedirse por cada medio (consultarPorcentaje)
CREATE TABLE porcentajeMedio (especialidad INT, sede INT, medio INT, porcentaje INT);
CREATE TABLE profesionalSalud (tipoDocumento INT, documento VARCHAR(20), primerNombre VARCHAR(50),
    segundoNombre VARCHAR(50), primerApellido VARCHAR(50), segundoApellido VARCHAR(50), genero VARCHAR(1),
    PRIMARY KEY (tipoDocumento, documento));
CREATE TABLE consultorio (numero VARCHAR(10) PRIMARY KEY, nombre VARCHAR(50), ubicacion VARCHAR(100));
-- Quien atiende que especialidad, en que sede, modalidad (P presencial, R remota) y consultorio
CREATE TABLE especialidadProfesional (especialidad INT, tipoDocumento INT, documento VARCHAR(20), sede INT,
    modalidad VARCHAR(1), consultorio VARCHAR(10));
-- Horas de los turnos de cada modalidad
CREATE TABLE turnoCitas (modalidad VARCHAR(1), hora VARCHAR(5));
CREATE TABLE diaFestivo (fecha DATE PRIMARY KEY);
-- Turnos de la agenda; docReemplazo = otro profesional atiende ese turno
CREATE TABLE agendaAsistencial (tipoDocumento INT, documento VARCHAR(20), inicio TIMESTAMP, especialidad INT,
    sede INT, modalidad VARCHAR(1), consultorio VARCHAR(10), tipoDocReemplazo INT, docReemplazo VARCHAR(20),
    PRIMARY KEY (documento, inicio));
CREATE TABLE estadoCita (codigo INT PRIMARY KEY, nombre VARCHAR(30));
-- Citas sobre un turno (estado 2 = CANCELADA deja el turno libre); medio 1 = web;
-- consecutivoAtencion = la remision de la que viene
CREATE TABLE citaMedica (id INT AUTO_INCREMENT PRIMARY KEY, documento VARCHAR(20), inicio TIMESTAMP,
    codigoEstudiante INT, programa INT, tipoIdent VARCHAR(5), identificacion VARCHAR(20), estado INT, medio INT,
    consecutivoAtencion INT, fechaSolicitud TIMESTAMP);
CREATE TABLE estadoRemision (codigo INT PRIMARY KEY, nombre VARCHAR(30));
-- Remisiones que dejo una atencion (quien atendio, quien remite, a que especialidad)
CREATE TABLE remision (codigoEstudiante INT, consecutivoAtencion INT, especialidad INT, sede INT,
    fechaAtencion TIMESTAMP, espAtencion INT, docAtencion VARCHAR(20), docRemite VARCHAR(20), estado INT,
    fechaFinVigencia DATE, motivo VARCHAR(200), cantidadCitas INT,
    PRIMARY KEY (codigoEstudiante, consecutivoAtencion, especialidad));

-- Sede 1: solicitud web de 07:00 a 18:00; sede 2: de 08:00 a 12:00
INSERT INTO parametroCitas VALUES
    (1, 2025, 1, 2025, 1, 5, 7, TIMESTAMP '1970-01-01 07:00:00', TIMESTAMP '1970-01-01 18:00:00', FALSE, TRUE, 2, 4, 20, 2),
    (2, 2025, 1, 2025, 1, 5, 7, TIMESTAMP '1970-01-01 08:00:00', TIMESTAMP '1970-01-01 12:00:00', FALSE, TRUE, 2, 4, 20, 2);
-- 2150001 y 2150003 pagaron salud; 2150002 no pago, debe al fondo 7 y esta suspendido en HIGIENE ORAL
INSERT INTO pagoSalud VALUES (2150001, 2025, 1), (2150003, 2025, 1), (2150002, 2024, 2);
INSERT INTO deudaFondo VALUES (2150002, 7, 35000), (2150003, 8, 10000);
INSERT INTO suspensionCitas VALUES (2150002, 1, 5, DATEADD(DAY, 30, CURRENT_DATE)),
    (2150001, 1, 5, DATEADD(DAY, -1, CURRENT_DATE));
INSERT INTO especialidad VALUES (1, 'MEDICINA GENERAL', FALSE), (2, 'ODONTOLOGIA', FALSE), (3, 'PSICOLOGIA', TRUE),
    (4, 'NUTRICION', FALSE), (5, 'HIGIENE ORAL', FALSE);
-- NUTRICION solo por remision (sin citas web); HIGIENE ORAL sin porcentaje web
INSERT INTO especialidadSede VALUES
    (1, 1, TRUE, FALSE, FALSE, 1, 2, 30, 20), (2, 1, TRUE, FALSE, TRUE, 1, 2, 30, 30),
    (3, 1, TRUE, TRUE, FALSE, 1, 1, 60, 60), (4, 1, FALSE, FALSE, FALSE, 1, 2, 30, 30),
    (5, 1, TRUE, FALSE, FALSE, 1, 2, 20, 20), (1, 2, TRUE, FALSE, FALSE, 1, 2, 30, 20);
INSERT INTO especialidadEquivalente VALUES (4, 1), (2, 5);
INSERT INTO medioSolicitud VALUES (1, 'WEB'), (2, 'VENTANILLA');
INSERT INTO porcentajeMedio VALUES (1, 1, 1, 50), (2, 1, 1, 50), (3, 1, 1, 40), (4, 1, 1, 50), (1, 2, 1, 50),
    (1, 1, 2, 50);
INSERT INTO profesionalSalud VALUES
    (1, '91000001', 'JUAN', 'CARLOS', 'GARCIA', 'LOPEZ', 'M'), (1, '63000002', 'MARTA', NULL, 'RUIZ', 'PARRA', 'F'),
    (1, '91000003', 'PEDRO', NULL, 'DIAZ', 'MORA', 'M'), (1, '63000004', 'LAURA', NULL, 'SOLANO', 'REY', 'F'),
    (1, '91000005', 'ANDRES', 'FELIPE', 'TORRES', 'VEGA', 'M'), (1, '63000006', 'DIANA', NULL, 'CAMPOS', 'LEON', 'F'),
    (1, '63000007', 'SOFIA', NULL, 'MENDEZ', 'CRUZ', 'F'), (1, '91000008', 'RAUL', NULL, 'PINTO', 'SANZ', 'M');
INSERT INTO consultorio VALUES ('101', 'MEDICINA 1', 'BLOQUE A PISO 1'), ('102', 'MEDICINA 2', 'BLOQUE A PISO 1'),
    ('201', 'ODONTOLOGIA', 'BLOQUE A PISO 2'), ('301', 'PSICOLOGIA', 'BLOQUE B PISO 3'),
    ('401', 'NUTRICION', 'BLOQUE B PISO 1'), ('V1', 'VIRTUAL', 'ENLACE POR CORREO'), ('S21', 'SEDE 2', 'CASA 2');
INSERT INTO especialidadProfesional VALUES
    (1, 1, '91000001', 1, 'P', '101'), (1, 1, '63000002', 1, 'P', '102'), (1, 1, '63000002', 1, 'R', 'V1'),
    (2, 1, '91000003', 1, 'P', '201'), (3, 1, '63000004', 1, 'P', '301'), (3, 1, '63000004', 1, 'R', 'V1'),
    (3, 1, '91000005', 1, 'P', '301'), (4, 1, '63000006', 1, 'P', '401'), (5, 1, '63000007', 1, 'P', '201'),
    (1, 1, '91000008', 2, 'P', 'S21');
INSERT INTO turnoCitas VALUES ('P', '08:00'), ('P', '09:00'), ('P', '10:00'), ('P', '14:00'), ('R', '16:00'), ('R', '17:00');
-- Turnos de hoy y de los dias habiles de las dos semanas que vienen
INSERT INTO agendaAsistencial (tipoDocumento, documento, inicio, especialidad, sede, modalidad, consultorio)
SELECT ep.tipoDocumento, ep.documento, CAST(DATEADD(DAY, d.X, CURRENT_DATE) || ' ' || t.hora || ':00' AS TIMESTAMP),
    ep.especialidad, ep.sede, ep.modalidad, ep.consultorio
FROM especialidadProfesional ep JOIN turnoCitas t ON t.modalidad = ep.modalidad CROSS JOIN SYSTEM_RANGE(0, 14) d
WHERE ISO_DAY_OF_WEEK(DATEADD(DAY, d.X, CURRENT_DATE)) <= 5;
-- Festivo: el segundo dia habil despues de hoy (y uno pasado)
INSERT INTO diaFestivo SELECT d FROM (SELECT DATEADD(DAY, X, CURRENT_DATE) d FROM SYSTEM_RANGE(1, 14))
WHERE ISO_DAY_OF_WEEK(d) <= 5 ORDER BY d OFFSET 1 ROWS FETCH FIRST 1 ROWS ONLY;
INSERT INTO diaFestivo VALUES (DATE '2025-01-01');
INSERT INTO estadoCita VALUES (1, 'ASIGNADA'), (2, 'CANCELADA'), (3, 'ATENDIDA');
INSERT INTO estadoRemision VALUES (1, 'PENDIENTE'), (2, 'CITA CANCELADA'), (3, 'CITA ASIGNADA'), (4, 'VENCIDA');
-- Citas de 2150001 en el 3er, 4o y 5o dia habil: PSICOLOGIA de la remision 102, ODONTOLOGIA que
-- atiende un reemplazo, MEDICINA cancelada; 2150003 tiene el primer turno del 1er dia habil
INSERT INTO citaMedica (documento, inicio, codigoEstudiante, programa, tipoIdent, identificacion, estado, medio,
    consecutivoAtencion, fechaSolicitud)
SELECT c.documento, CAST(d.d || ' ' || c.hora AS TIMESTAMP), c.est, c.prog, c.ti, c.ide, c.estado, 1, c.cons,
    DATEADD(DAY, -3, CURRENT_DATE)
FROM (VALUES ('63000004', '09:00:00', 3, 2150001, 11, 'CC', '1098000001', 1, 102),
    ('91000003', '10:00:00', 4, 2150001, 11, 'CC', '1098000001', 1, NULL),
    ('91000001', '08:00:00', 5, 2150001, 11, 'CC', '1098000001', 2, NULL),
    ('91000001', '08:00:00', 1, 2150003, 13, 'TI', '1098000003', 1, NULL))
    AS c(documento, hora, n, est, prog, ti, ide, estado, cons)
JOIN (SELECT ROW_NUMBER() OVER (ORDER BY d) n, d FROM (SELECT DATEADD(DAY, X, CURRENT_DATE) d
    FROM SYSTEM_RANGE(1, 14)) WHERE ISO_DAY_OF_WEEK(d) <= 5) d ON d.n = c.n;
UPDATE agendaAsistencial a SET tipoDocReemplazo = 1, docReemplazo = '91000005'
WHERE EXISTS (SELECT 1 FROM citaMedica c WHERE c.documento = a.documento AND c.inicio = a.inicio
    AND c.documento = '91000003' AND c.codigoEstudiante = 2150001);
-- Remisiones de 2150001, una en cada estado
INSERT INTO remision VALUES
    (2150001, 101, 4, 1, CAST(DATEADD(DAY, -10, CURRENT_DATE) AS TIMESTAMP) + INTERVAL '9' HOUR, 1, '91000001', '91000001', 1,
        DATEADD(DAY, 30, CURRENT_DATE), 'CONTROL DE PESO', 2),
    (2150001, 102, 3, 1, CAST(DATEADD(DAY, -8, CURRENT_DATE) AS TIMESTAMP) + INTERVAL '10' HOUR, 1, '63000002', '63000002', 3,
        DATEADD(DAY, 30, CURRENT_DATE), 'ANSIEDAD', 1),
    (2150001, 103, 2, 1, CAST(DATEADD(DAY, -6, CURRENT_DATE) AS TIMESTAMP) + INTERVAL '8' HOUR, 1, '91000001', NULL, 2,
        DATEADD(DAY, 20, CURRENT_DATE), NULL, 1),
    (2150001, 104, 1, 1, CAST(DATEADD(DAY, -90, CURRENT_DATE) AS TIMESTAMP) + INTERVAL '14' HOUR, 3, '63000004', '63000004', 4,
        DATEADD(DAY, -30, CURRENT_DATE), 'VALORACION', 1);

-- ===== beneficios =====
-- Parametros del modulo (valorParameto): Anio y Periodo vigentes
CREATE TABLE parametroBeneficio (nombre VARCHAR(30) PRIMARY KEY, valor INT);
-- Beneficios (consultarBeneficios); indicativoRequisitoLinea TRUE = requisitos en linea, sin seguir
CREATE TABLE beneficio (codigo INT PRIMARY KEY, nombre VARCHAR(100), indicativoRequisitoLinea BOOLEAN,
    activo BOOLEAN);
-- Requisitos: nombreTabla/nombreAtributo dicen a la app que dato del estudiante comparar
CREATE TABLE requisitoBeneficio (codigo INT PRIMARY KEY, nombre VARCHAR(100), nombreTabla VARCHAR(50),
    nombreAtributo VARCHAR(50));
-- Requisitos exigidos por beneficio (consultaRequisitosExig); indicativo 'Mínimo' o 'Máximo'
CREATE TABLE requisitoExigido (codigoBenf INT, codigoRequisito INT, indicativo VARCHAR(10), valor VARCHAR(20),
    PRIMARY KEY (codigoBenf, codigoRequisito));
-- Beneficio que se revalida con otro (codigosBeneficiosRevalidacion)
CREATE TABLE beneficioRevalidacion (codigoBenf INT, codigoBenfRevalida INT, PRIMARY KEY (codigoBenf, codigoBenfRevalida));
-- Pares de beneficios compatibles, en cualquier orden (isBeneficioCompatible)
CREATE TABLE beneficioCompatible (codigoBenf INT, codigoBenfComp INT, PRIMARY KEY (codigoBenf, codigoBenfComp));
-- Fechas de inscripcion por beneficio y periodo (consultarPeriodoIns); sin fila = sin fechas
CREATE TABLE periodoInscripcion (codigoBenf INT, ano INT, periodo INT, fechaInicio TIMESTAMP, fechaFin TIMESTAMP,
    PRIMARY KEY (codigoBenf, ano, periodo));
-- Quien recibio un beneficio en un periodo (isBeneficiario, codigosBeneficioBenefeiciario)
CREATE TABLE beneficiario (codigoBenf INT, ano INT, periodo INT, codigoEstudiante INT,
    PRIMARY KEY (codigoBenf, ano, periodo, codigoEstudiante));
-- Inscripciones (guardarInscrito, consultarInscritos, existeBeneficioEst, cancelarInscripcion)
CREATE TABLE inscritoBeneficio (codigoBenf INT, ano INT, periodo INT, codigoEstudiante INT, prioridad INT,
    programa INT, sede INT, identificacion VARCHAR(20), tipoIdent VARCHAR(5), fechaInscripcion TIMESTAMP,
    PRIMARY KEY (codigoBenf, ano, periodo, codigoEstudiante));
-- Datos personales y familiares del inscrito (guardarInfo, consultarDatosInscrito)
CREATE TABLE datoInscrito (codigoEstudiante INT PRIMARY KEY, correo VARCHAR(100), cabezaFamilia BOOLEAN,
    domicilio VARCHAR(100), estadoCivil VARCHAR(30), celular VARCHAR(20), telefono INT, domicilioNF VARCHAR(100),
    municipioNF INT, telefonoNF INT, celularNF VARCHAR(20), valorOtrosIngresos INT, conceptoOtrosIngresos VARCHAR(100),
    nombreArrendador VARCHAR(100), celularArrendador VARCHAR(20), tipoIdent VARCHAR(5), identificacion VARCHAR(20));
-- Historia academica por periodo (consultarDatosAcademicoEst, cantidadSemestresEst, creditosMatriculadosEst,
-- valorBaseMatriculaEst); creditos aprobados y promedio son los acumulados al periodo
CREATE TABLE periodoAcademicoEstudiante (codigoEstudiante INT, programa INT, ano INT, periodo INT,
    creditosAprobadosAcumulado INT, promedioPonderadoAcumulado DECIMAL(4,2), creditosMatriculados INT,
    valorBaseMatricula INT, PRIMARY KEY (codigoEstudiante, ano, periodo));
-- Notas del periodo (cantidadNotasPeriodoEstudiante)
CREATE TABLE notaEstudiante (codigoEstudiante INT, programa INT, ano INT, periodo INT, asignatura VARCHAR(100),
    nota DECIMAL(3,1));
CREATE TABLE deudaEstudiante (codigoEstudiante INT, concepto VARCHAR(100), valor INT);
CREATE TABLE sancionEstudiante (codigoEstudiante INT, descripcion VARCHAR(100));
-- Pagos de auxiliaturas (totalValorAuxPagEst)
CREATE TABLE auxiliaturaPago (codigoEstudiante INT, valor INT);
-- Municipio de procedencia (municipioProcedenciaEst)
CREATE TABLE procedenciaEstudiante (codigoEstudiante INT PRIMARY KEY, municipio INT);
-- Paises, departamentos y municipios: compartidos con otros modulos
CREATE TABLE IF NOT EXISTS pais (codigo INT PRIMARY KEY, nombre VARCHAR(100));
CREATE TABLE IF NOT EXISTS departamento (codigo INT PRIMARY KEY, nombre VARCHAR(100), pais INT);
CREATE TABLE IF NOT EXISTS municipio (codigo INT PRIMARY KEY, nombre VARCHAR(100), departamento INT);

INSERT INTO parametroBeneficio VALUES ('Anio', 2025), ('Periodo', 1);
INSERT INTO beneficio VALUES
    (201, 'APOYO ALIMENTARIO', TRUE, TRUE),
    (202, 'BECA MADRE CABEZA DE FAMILIA', FALSE, TRUE),
    (203, 'RENOVACION AUXILIO DE SOSTENIMIENTO', TRUE, TRUE),
    (204, 'AUXILIO DE SOSTENIMIENTO', TRUE, TRUE),
    (205, 'MONITORIA DEPORTIVA', TRUE, TRUE),
    (206, 'PRESTAMO DE COMPUTADOR', TRUE, TRUE),
    (207, 'AUXILIO DE VIVIENDA', TRUE, FALSE);
INSERT INTO requisitoBeneficio VALUES
    (1, 'Promedio ponderado acumulado', 'GnrDatoPeriodoEstudiante', 'promedioPonderadoAcumulado'),
    (2, 'Beneficios compatibles', 'beneficios_compatibles', 'codigo'),
    (3, 'Paz y salvo financiero', 'ConsultarDeudasEstudiante', 'cantidad'),
    (4, 'Genero femenino', 'GnrDatoPersonalEstudiante', 'generoFemenino'),
    (5, 'Beneficiario del periodo anterior', 'beneficiario', 'codigo'),
    (6, 'Creditos aprobados', 'GnrDatoPeriodoEstudiante', 'creditosAprobadosAcumulado'),
    (7, 'Semestres cursados', 'GnrDatoPeriodoEstudiante', 'numeroPeriodo'),
    (8, 'Creditos matriculados', 'GnrAsignatura', 'creditos'),
    (9, 'Valor base de matricula', 'GnrRecibo', 'valorBase'),
    (10, 'Sin sanciones', 'GnrSancionEstudiante', 'cantidad'),
    (11, 'Pagos por auxiliaturas', 'GnrVinculacionAuxiliatura', 'valor'),
    (12, 'Procedencia', 'GnrDatoPersonalEstudiante', 'colegio');
INSERT INTO requisitoExigido VALUES
    (201, 1, 'Mínimo', '3.5'), (201, 2, 'Mínimo', '1'), (201, 3, 'Máximo', '0'),
    (202, 4, 'Mínimo', '1'),
    (203, 5, 'Mínimo', '1'),
    (204, 5, 'Máximo', '0'), (204, 6, 'Mínimo', '30'), (204, 7, 'Mínimo', '2'), (204, 8, 'Mínimo', '12'),
    (204, 9, 'Máximo', '2000000'), (204, 10, 'Máximo', '0'), (204, 11, 'Máximo', '1000000'), (204, 12, 'Mínimo', '1');
INSERT INTO beneficioRevalidacion VALUES (203, 204);
INSERT INTO beneficioCompatible VALUES (201, 204);
INSERT INTO periodoInscripcion VALUES
    (201, 2025, 1, TIMESTAMP '2025-01-20 00:00:00', TIMESTAMP '2025-02-28 00:00:00'),
    (202, 2025, 1, TIMESTAMP '2025-01-20 00:00:00', TIMESTAMP '2025-02-28 00:00:00'),
    (203, 2025, 1, TIMESTAMP '2025-01-20 00:00:00', TIMESTAMP '2025-02-28 00:00:00'),
    (204, 2025, 1, TIMESTAMP '2025-01-20 00:00:00', TIMESTAMP '2025-02-28 00:00:00'),
    (205, 2025, 1, TIMESTAMP '2025-01-05 00:00:00', TIMESTAMP '2025-01-15 00:00:00');
-- Ana recibio el auxilio 204 en 2024-2 (renueva con 203); Jorge lo tiene en 2025-1
INSERT INTO beneficiario VALUES (204, 2024, 2, 2150001), (204, 2025, 1, 2150004);
INSERT INTO inscritoBeneficio VALUES
    (201, 2025, 1, 2150001, 2, 11, 1, '1098000001', 'CC', TIMESTAMP '2025-01-22 09:00:00'),
    (206, 2025, 1, 2150001, 3, 11, 1, '1098000001', 'CC', TIMESTAMP '2024-12-10 09:00:00');
INSERT INTO datoInscrito VALUES
    (2150002, 'carlos.rojas@correo.com', FALSE, 'CARRERA 27 # 9-15', 'Soltero(a)', '3001110002', 6341002,
        'CALLE 3 # 4-20', 68679, 7241002, '3112220002', 300000, 'MESADA', 'MARTA DIAZ', '3153330002', 'CC', '1098000002');
INSERT INTO periodoAcademicoEstudiante VALUES
    (2150001, 11, 2024, 1, 40, 4.05, 18, 1200000), (2150001, 11, 2024, 2, 58, 4.08, 18, 1200000),
    (2150001, 11, 2025, 1, 60, 4.10, 16, 1200000),
    (2150002, 12, 2024, 1, 25, 3.95, 20, 1500000), (2150002, 12, 2024, 2, 45, 4.00, 20, 1500000),
    (2150002, 12, 2025, 1, 45, 4.00, 8, 1500000),
    (2150003, 13, 2025, 1, 18, 3.10, 10, 3500000),
    (2150004, 11, 2024, 2, 18, 3.70, 18, 900000), (2150004, 11, 2025, 1, 32, 3.80, 14, 900000);
-- Carlos matricula pocos creditos pero ya tiene notas del periodo (proyecto de grado)
INSERT INTO notaEstudiante VALUES (2150002, 12, 2025, 1, 'TRABAJO DE GRADO', 4.5);
INSERT INTO deudaEstudiante VALUES (2150004, 'PRESTAMO BIBLIOTECA', 45000);
INSERT INTO sancionEstudiante VALUES (2150003, 'AMONESTACION DISCIPLINARIA');
INSERT INTO auxiliaturaPago VALUES (2150003, 800000), (2150003, 700000);
-- Codigos de procedencia del servicio: 789, 810, 814 y 838 son el area metropolitana
INSERT INTO procedenciaEstudiante VALUES (2150002, 850), (2150003, 789), (2150004, 900);
MERGE INTO pais KEY(codigo) VALUES (169, 'COLOMBIA');
MERGE INTO departamento KEY(codigo) VALUES (68, 'SANTANDER', 169), (15, 'BOYACA', 169);
MERGE INTO municipio KEY(codigo) VALUES (68001, 'BUCARAMANGA', 68), (68679, 'SAN GIL', 68), (15001, 'TUNJA', 15);

-- ===== comedores =====
-- Semestres academicos (consultarAnoSemestre da el ultimo ya iniciado); fechas relativas a hoy:
-- el actual tiene abierta la ventana de inscripcion
CREATE TABLE anoSemestre (ano INT, periodo INT, fechaInicio TIMESTAMP, fechaFin TIMESTAMP,
    fechaInicioInscripciones TIMESTAMP, fechaFinInscripciones TIMESTAMP, PRIMARY KEY (ano, periodo));
-- Periodos de servicio de comedores (consultarPerido: el que esta en curso)
CREATE TABLE periodoComedores (consecutivo INT, ano INT, periodo INT, fechaInicio TIMESTAMP, fechaFin TIMESTAMP,
    fechaInicioPago TIMESTAMP, fechaFinPago TIMESTAMP, numeroDias INT);
CREATE TABLE servicioComedor (codigo INT PRIMARY KEY, nombre VARCHAR(30), valorRacion DECIMAL(10,2), activo BOOLEAN);
-- Tipo de usuario por sede (tipoUsuarioEst) y codigo de cada tipo de documento
CREATE TABLE tipoUsuarioComedor (codigo INT PRIMARY KEY, nombre VARCHAR(60), sede INT);
CREATE TABLE tipoDocumento (codigo INT PRIMARY KEY, abreviatura VARCHAR(5));
-- Servicios bloqueados por sancion (consultaServiciosBloqueados)
CREATE TABLE sancionComedor (codigoTipoDocumento INT, documento INT, ano INT, periodo INT, servicio INT);
CREATE TABLE parametroComedor (nombre VARCHAR(40) PRIMARY KEY, valor VARCHAR(200));
-- Ubicacion, compartida con otros modulos
CREATE TABLE IF NOT EXISTS pais (codigo INT PRIMARY KEY, nombre VARCHAR(100));
CREATE TABLE IF NOT EXISTS departamento (codigo INT PRIMARY KEY, nombre VARCHAR(100), pais INT);
CREATE TABLE IF NOT EXISTS municipio (codigo INT PRIMARY KEY, nombre VARCHAR(100), departamento INT);
-- Piezas del constructor de direcciones
CREATE TABLE nemotecnico (id INT PRIMARY KEY, descripcion VARCHAR(30), abreviatura VARCHAR(10));
CREATE TABLE sufijo (id INT PRIMARY KEY, descripcion VARCHAR(10));
CREATE TABLE coordenada (id INT PRIMARY KEY, abreviatura VARCHAR(10));
-- Inscripciones, su auditoria (datos antes de cada cambio) y los servicios solicitados
-- (servicioAdjudicado: N = aun no adjudicado, S = adjudicado)
CREATE TABLE inscripcionComedor (ano INT, periodo INT, codigoTipoDocumento INT, documento INT, codigoPrograma INT,
    tipoUsuario INT, identificacion VARCHAR(20), tipoIdentificacion VARCHAR(5), correo VARCHAR(100),
    telefono VARCHAR(20), idMunicipioRes INT, direccionRes VARCHAR(150), barrioRes VARCHAR(60),
    primerNombre VARCHAR(50), segundoNombre VARCHAR(50), primerApellido VARCHAR(50), segundoApellido VARCHAR(50),
    fechaTransaccion TIMESTAMP, PRIMARY KEY (ano, periodo, codigoTipoDocumento, documento));
CREATE TABLE inscripcionAuditoria (consecutivo INT AUTO_INCREMENT PRIMARY KEY, ano INT, periodo INT,
    codigoTipoDocumento INT, documento INT, correo VARCHAR(100), telefono VARCHAR(20), idMunicipioRes INT,
    direccionRes VARCHAR(150), barrioRes VARCHAR(60));
CREATE TABLE servicioSolicitado (ano INT, periodo INT, codigoTipoDocumento INT, documento INT, servicio INT,
    servicioAdjudicado VARCHAR(1), fechaTransaccion TIMESTAMP,
    PRIMARY KEY (ano, periodo, codigoTipoDocumento, documento, servicio));
-- Excusas: una por servicio; la permanente no tiene fecha final y lleva sus dias (2 lunes .. 6 viernes)
CREATE TABLE excusaComedor (codigo INT AUTO_INCREMENT PRIMARY KEY, ano INT, periodo INT, codigoTipoDocumento INT,
    documento INT, identificacion VARCHAR(20), tipoIdentificacion VARCHAR(5), servicio INT, fechaEnvio TIMESTAMP,
    fechaInicio DATE, fechaFin DATE, justificacion VARCHAR(300));
CREATE TABLE excusaDia (codigoExcusa INT, dia INT);
-- Datos que leen los criterios (consultasGenericas)
CREATE TABLE matricula (codigoEstudiante INT, ano INT, periodo INT, valorBase DECIMAL(12,0));
CREATE TABLE promedioEstudiante (codigoEstudiante INT PRIMARY KEY, promedio DECIMAL(3,2));
-- Criterios: textoConsulta es la consulta que corre consultasGenericas con los parametros :nombre
CREATE TABLE criterioComedor (codigo INT PRIMARY KEY, nombre VARCHAR(60), nombreBaseDatos VARCHAR(30),
    textoConsulta VARCHAR(500), tipoDatoRetornado VARCHAR(20));
CREATE TABLE requisitoComedor (tipoUsuario INT, servicio INT, criterio INT, valorMinimo VARCHAR(40),
    valorMaximo VARCHAR(40), tipoRevision INT);
-- Criterios equivalentes (excepciones) de un criterio; requiereArchivo = se cumple subiendo un archivo
CREATE TABLE excepcionCriterio (tipoUsuario INT, servicio INT, criterioPrincipal INT, criterioEquivalente INT,
    valorMinimo VARCHAR(40), valorMaximo VARCHAR(40), requiereArchivo BOOLEAN);
-- Requisitos exceptuados a un estudiante por bienestar (consultarRequisitosExceptuados)
CREATE TABLE requisitoExceptuado (ano INT, periodo INT, codigoTipoDocumento INT, documento INT, servicio INT,
    criterio INT, tipoRevision INT);
-- Archivos subidos por criterio equivalente; documento en base64
CREATE TABLE requisitoEquivalente (ano INT, semestre INT, codigoEstudiante INT, servicioPrincipal INT,
    tipoUsuarioPrincipal INT, criterioPrincipal INT, criterioEquivalente INT, documento CLOB, nombreArchivo VARCHAR(200),
    nombreCriterioEquivalente VARCHAR(60), nombreCriterioPrincipal VARCHAR(60),
    PRIMARY KEY (ano, semestre, codigoEstudiante, servicioPrincipal, criterioPrincipal, criterioEquivalente));

INSERT INTO anoSemestre VALUES
    (YEAR(CURRENT_DATE) - 1, CASE WHEN MONTH(CURRENT_DATE) <= 6 THEN 1 ELSE 2 END, DATEADD('DAY', -400, CURRENT_DATE),
        DATEADD('DAY', -250, CURRENT_DATE), DATEADD('DAY', -410, CURRENT_DATE), DATEADD('DAY', -395, CURRENT_DATE)),
    (YEAR(CURRENT_DATE), CASE WHEN MONTH(CURRENT_DATE) <= 6 THEN 1 ELSE 2 END, DATEADD('DAY', -20, CURRENT_DATE),
        DATEADD('DAY', 150, CURRENT_DATE), DATEADD('DAY', -5, CURRENT_DATE), DATEADD('DAY', 10, CURRENT_DATE));
INSERT INTO periodoComedores SELECT 1, ano, periodo, DATEADD('DAY', 15, fechaInicio), fechaFin,
    DATEADD('DAY', -10, fechaInicio), DATEADD('DAY', 10, fechaInicio), 96
    FROM anoSemestre WHERE ano = YEAR(CURRENT_DATE);
INSERT INTO servicioComedor VALUES (1, 'Desayuno', 1500, TRUE), (2, 'Almuerzo', 2500, TRUE),
    (3, 'Comida', 2000, TRUE), (4, 'Refrigerio', 1000, FALSE);
INSERT INTO tipoUsuarioComedor VALUES (1, 'ESTUDIANTE DE PREGRADO', 1), (2, 'ESTUDIANTE DE SEDE REGIONAL', 2);
INSERT INTO tipoDocumento VALUES (1, 'CC'), (2, 'TI');
INSERT INTO parametroComedor VALUES
    ('mensajeInscripcion', 'Tiene servicios bloqueados por sancion: no puede solicitarlos este semestre'),
    ('horasMinimas', '24'), ('salarioMinimo', '1300000'), ('salarioMinimoAcademico', '1000000'),
    ('matriculaMinima', '500000'), ('fechaResultados', '15 de febrero');
-- Comedores pide los departamentos del pais 1 (fijo en la app); los otros modulos tienen Colombia
-- como 169 con los departamentos 68 y 11: aqui van con codigos propios para no cambiar los suyos
MERGE INTO departamento KEY(codigo) VALUES (1068, 'SANTANDER', 1), (1011, 'BOGOTA D.C.', 1);
MERGE INTO municipio KEY(codigo) VALUES (1068001, 'BUCARAMANGA', 1068), (1068276, 'FLORIDABLANCA', 1068),
    (1068307, 'GIRON', 1068), (1011001, 'BOGOTA', 1011);
INSERT INTO nemotecnico VALUES (1, 'CALLE', 'CL'), (2, 'CARRERA', 'KR'), (3, 'AVENIDA', 'AV');
INSERT INTO sufijo VALUES (1, 'A'), (2, 'B'), (3, 'BIS');
INSERT INTO coordenada VALUES (1, 'NORTE'), (2, 'SUR'), (3, 'ESTE');
-- 2150002 inscrito con desayuno y almuerzo adjudicados (puede enviar excusas); 2150003 inscrita con
-- almuerzo sin adjudicar y la comida bloqueada por sancion
INSERT INTO inscripcionComedor SELECT ano, periodo, 1, 2150002, 12, 1, '1098000002', 'CC', 'carlos.rojas@correo.com',
    '3001110002', 1068001, 'CARRERA 27 # 9 - 15', 'SAN ALONSO', 'CARLOS', 'ANDRES', 'ROJAS', 'DIAZ',
    DATEADD('DAY', -4, CURRENT_DATE) FROM anoSemestre WHERE ano = YEAR(CURRENT_DATE);
INSERT INTO inscripcionComedor SELECT ano, periodo, 2, 2150003, 13, 1, '1098000003', 'TI', 'luisa.martinez@correo.com',
    '3001110003', 1068276, 'CALLE 30 # 5 - 20', 'CANIVERAL', 'LUISA', NULL, 'MARTINEZ', 'SUAREZ',
    DATEADD('DAY', -3, CURRENT_DATE) FROM anoSemestre WHERE ano = YEAR(CURRENT_DATE);
INSERT INTO servicioSolicitado SELECT ano, periodo, 1, 2150002, s.codigo, 'S', DATEADD('HOUR', 9, DATEADD('DAY', -4, CURRENT_DATE))
    FROM anoSemestre, servicioComedor s WHERE ano = YEAR(CURRENT_DATE) AND s.codigo IN (1, 2);
INSERT INTO servicioSolicitado SELECT ano, periodo, 2, 2150003, 2, 'N', DATEADD('HOUR', 10, DATEADD('DAY', -3, CURRENT_DATE))
    FROM anoSemestre WHERE ano = YEAR(CURRENT_DATE);
INSERT INTO sancionComedor SELECT 2, 2150003, ano, periodo, 3 FROM anoSemestre WHERE ano = YEAR(CURRENT_DATE);
-- Excusas de 2150002: esporadica de desayuno (enviada antes de empezar) y permanente de almuerzo
-- lunes y miercoles
INSERT INTO excusaComedor (ano, periodo, codigoTipoDocumento, documento, identificacion, tipoIdentificacion, servicio,
    fechaEnvio, fechaInicio, fechaFin, justificacion)
    SELECT ano, periodo, 1, 2150002, '1098000002', 'CC', 1, DATEADD('HOUR', 8, DATEADD('DAY', -2, CURRENT_DATE)),
        DATEADD('DAY', 3, CURRENT_DATE), DATEADD('DAY', 5, CURRENT_DATE), 'Practica de campo'
    FROM anoSemestre WHERE ano = YEAR(CURRENT_DATE);
INSERT INTO excusaComedor (ano, periodo, codigoTipoDocumento, documento, identificacion, tipoIdentificacion, servicio,
    fechaEnvio, fechaInicio, fechaFin, justificacion)
    SELECT ano, periodo, 1, 2150002, '1098000002', 'CC', 2, DATEADD('HOUR', 8, DATEADD('DAY', -1, CURRENT_DATE)),
        DATEADD('DAY', 2, CURRENT_DATE), NULL, 'Clases en la sede de salud'
    FROM anoSemestre WHERE ano = YEAR(CURRENT_DATE);
INSERT INTO excusaDia VALUES (2, 2), (2, 4);
INSERT INTO matricula SELECT c, ano, periodo, v FROM anoSemestre,
    (VALUES (2150001, 3000000), (2150002, 800000), (2150003, 450000)) AS m(c, v) WHERE ano = YEAR(CURRENT_DATE);
INSERT INTO promedioEstudiante VALUES (2150001, 4.0), (2150002, 3.2), (2150003, 3.9);
INSERT INTO criterioComedor VALUES
    (1, 'Valor base matrícula', 'financiero',
        'SELECT valorBase FROM matricula WHERE codigoEstudiante = :documento AND ano = :anoActual AND periodo = :semestreActual',
        'numerico'),
    (2, 'Promedio ponderado', 'academic',
        'SELECT promedio FROM promedioEstudiante WHERE codigoEstudiante = :documento', 'numerico'),
    (3, 'Certificado de ingresos familiares', 'comedores_nueva',
        'SELECT COUNT(*) FROM requisitoEquivalente WHERE codigoEstudiante = :documento AND ano = :anoActual AND semestre = :semestreActual AND criterioEquivalente = :criterioE',
        'numerico');
-- Los tres servicios piden matricula hasta 2 millones y promedio desde 3.5 a los de tipo 1
INSERT INTO requisitoComedor SELECT 1, s, 1, NULL, '2000000', 1 FROM (VALUES 1, 2, 3) AS t(s);
INSERT INTO requisitoComedor SELECT 1, s, 2, '3.5', NULL, 1 FROM (VALUES 1, 2, 3) AS t(s);
-- La matricula alta se exceptua con el certificado de ingresos (archivo)
INSERT INTO excepcionCriterio SELECT 1, s, 1, 3, '1', NULL, TRUE FROM (VALUES 1, 2, 3) AS t(s);
-- Bienestar le exceptuo a 2150003 el promedio en el almuerzo
INSERT INTO requisitoExceptuado SELECT ano, periodo, 2, 2150003, 2, 2, 1 FROM anoSemestre WHERE ano = YEAR(CURRENT_DATE);
-- 2150002 ya subio el certificado para el desayuno
INSERT INTO requisitoEquivalente SELECT ano, periodo, 2150002, 1, 1, 1, 3, 'JVBERi0xLjQK', 'ingresos_carlos.pdf',
    'Certificado de ingresos familiares', 'Valor base matrícula' FROM anoSemestre WHERE ano = YEAR(CURRENT_DATE);


-- ===== apoyo =====
-- Programas de apoyo academico (consultarParametros; consultarParametrosTutor puede leerla).
-- Inscripcion abierta mientras fechaFInscrpcion* >= AHORA(); retiroLinea = retiro desde la app
CREATE TABLE programaApoyo (codigo INT PRIMARY KEY, nombre VARCHAR(100), correo VARCHAR(100),
    contrasena VARCHAR(50), sede INT, annoActual INT, periodoActual INT,
    fechaFInscrpcionBeneficiario TIMESTAMP, fechaFInscrpcionTutor TIMESTAMP, notaMinima VARCHAR(10),
    cupoMaximoGrupo INT, controlCruceHorarios BOOLEAN, gruposAsignaturaTutor INT, maximoGruposTutor INT,
    maximoGruposBeneficiarios INT, gruposAsignaturaBeneficiario INT, retiroLinea BOOLEAN);
-- Requisitos (nombreTabla/nombreAtributo dicen como los valida la app) y los de cada programa por rol
-- (401 beneficiario: consultaRequisitosBenf; 402 tutor)
CREATE TABLE requisitoApoyo (codigo INT PRIMARY KEY, nombre VARCHAR(200), nombreAtributo VARCHAR(100),
    nombreTabla VARCHAR(100));
CREATE TABLE requisitoPrograma (codPrograma INT, rol INT, codigoRequisito INT, indicativo VARCHAR(20),
    valor VARCHAR(20));
-- Condicionalidad academica (condicionalidadEst); promedio y nivel: periodoAcademicoEstudiante (beneficios)
CREATE TABLE condicionalidadEst (codigoEstudiante INT, codigoPrograma INT, condicionalidad VARCHAR(30),
    PRIMARY KEY (codigoEstudiante, codigoPrograma));
-- Auxiliaturas (cantidadAuxiliaturasEst), notas por asignatura (notasPeriodoEstudiante),
-- beneficios de bienestar del periodo (isBeneficiarioBU)
CREATE TABLE auxiliaturaEst (codigoEstudiante INT, anno INT, periodo INT, nombre VARCHAR(100));
CREATE TABLE notaAsignaturaEst (codigoEstudiante INT, codigoAsignatura INT, anno INT, periodo INT,
    nota DECIMAL(3,1));
CREATE TABLE beneficiarioBU (codigoEstudiante INT, anno INT, periodo INT, idBeneficio INT);
-- Datos de contacto del inscrito (datosEstudiante); guardarMatricula los guarda
CREATE TABLE datosInscrito (codigoEstudiante INT PRIMARY KEY, telefono VARCHAR(20),
    correoElectronico VARCHAR(100), direccionResidencia VARCHAR(100), barrioResidencia VARCHAR(50),
    programaAcademico INT);
-- Asignaturas, salones, tutores (tipoDocumento 12 = codigo de estudiante) y grupos de tutoria;
-- cupoOcupado = matriculas no retiradas. Horario semanal (indicativoDia LU..SA) y sesiones
-- adicionales (fecha); horas en decimal (8.5 = 8:30)
CREATE TABLE asignaturaApoyo (codigo INT PRIMARY KEY, nombre VARCHAR(100));
CREATE TABLE salonApoyo (codigo INT PRIMARY KEY, descripcion VARCHAR(100), sede INT);
CREATE TABLE tutorApoyo (tipoDocumento INT, documento INT, nombreCompleto VARCHAR(150), correo VARCHAR(100),
    nombrePrograma VARCHAR(100), PRIMARY KEY (tipoDocumento, documento));
CREATE TABLE grupoTutoria (anno INT, periodo INT, codigoAsignatura INT, codigoGrupo INT, codPrograma INT,
    tipoDocumento INT, documento INT, cupo INT, estado BOOLEAN, fechaCreacion TIMESTAMP,
    observaciones VARCHAR(500), PRIMARY KEY (anno, periodo, codigoAsignatura, codigoGrupo));
CREATE TABLE horarioGrupo (anno INT, periodo INT, codigoAsignatura INT, codigoGrupo INT,
    indicativoDia VARCHAR(2), horaInicio DECIMAL(4,1), duracion DECIMAL(4,1), codigoSalon INT);
CREATE TABLE sesionAdicional (anno INT, periodo INT, codigoAsignatura INT, codigoGrupo INT,
    fecha TIMESTAMP, horaInicio DECIMAL(4,1), duracion DECIMAL(4,1), codigoSalon INT);
-- Matriculas en grupos (guardarMatricula; cancelarGrupoBeneficiario las marca retiradas con el motivo)
CREATE TABLE matriculaTutoria (anno INT, periodo INT, codigoAsignatura INT, codigoGrupo INT,
    codigoEstudiante INT, identificacion VARCHAR(20), fechaMatricula TIMESTAMP, retirado BOOLEAN DEFAULT FALSE,
    codTipoMotivo INT, codMotivo INT, observaciones VARCHAR(500), fechaRetiro TIMESTAMP,
    PRIMARY KEY (anno, periodo, codigoAsignatura, codigoGrupo, codigoEstudiante));
-- Un grupo con sus cuentas y su horario como XML (yHorarios, yAdicionales), para las respuestas
CREATE VIEW grupoTutoriaDetalle AS SELECT g.*, p.nombre AS nombrePrograma, a.nombre AS nombreAsignatura,
    (SELECT COUNT(*) FROM matriculaTutoria m WHERE m.anno = g.anno AND m.periodo = g.periodo
        AND m.codigoAsignatura = g.codigoAsignatura AND m.codigoGrupo = g.codigoGrupo AND NOT m.retirado) AS cupoOcupado,
    (SELECT COUNT(*) FROM horarioGrupo h WHERE h.anno = g.anno AND h.periodo = g.periodo
        AND h.codigoAsignatura = g.codigoAsignatura AND h.codigoGrupo = g.codigoGrupo) AS cantidadHorarios,
    (SELECT COUNT(*) FROM sesionAdicional h WHERE h.anno = g.anno AND h.periodo = g.periodo
        AND h.codigoAsignatura = g.codigoAsignatura AND h.codigoGrupo = g.codigoGrupo) AS cantidadAdicionales,
    COALESCE((SELECT LISTAGG('<yHorarios><id><indicativoDia>' || h.indicativoDia || '</indicativoDia><horaInicio>'
        || h.horaInicio || '</horaInicio></id><salon><codigo>' || s.codigo || '</codigo><descripcion>'
        || s.descripcion || '</descripcion></salon><duracion>' || h.duracion || '</duracion><indicativoDia>'
        || DECODE(h.indicativoDia, 'LU', 'Lunes', 'MA', 'Martes', 'MI', 'Miercoles', 'JU', 'Jueves', 'VI', 'Viernes',
        'SA', 'Sabado', h.indicativoDia) || '</indicativoDia></yHorarios>', '') WITHIN GROUP (ORDER BY h.indicativoDia, h.horaInicio)
        FROM horarioGrupo h JOIN salonApoyo s ON s.codigo = h.codigoSalon WHERE h.anno = g.anno
        AND h.periodo = g.periodo AND h.codigoAsignatura = g.codigoAsignatura AND h.codigoGrupo = g.codigoGrupo), '')
        || COALESCE((SELECT LISTAGG('<yAdicionales><id><fecha>' || FORMATDATETIME(h.fecha, 'yyyy-MM-dd''T''HH:mm:ss')
        || '</fecha><horaInicio>' || h.horaInicio || '</horaInicio></id><salon><codigo>' || s.codigo
        || '</codigo><descripcion>' || s.descripcion || '</descripcion></salon><duracion>' || h.duracion
        || '</duracion></yAdicionales>', '') WITHIN GROUP (ORDER BY h.fecha, h.horaInicio)
        FROM sesionAdicional h JOIN salonApoyo s ON s.codigo = h.codigoSalon WHERE h.anno = g.anno
        AND h.periodo = g.periodo AND h.codigoAsignatura = g.codigoAsignatura AND h.codigoGrupo = g.codigoGrupo), '')
        AS horarioXml
FROM grupoTutoria g JOIN programaApoyo p ON p.codigo = g.codPrograma JOIN asignaturaApoyo a ON a.codigo = g.codigoAsignatura;
-- Motivos de retiro por tipo (consultaTiposMotivo, consultaMotivosTipo)
CREATE TABLE tipoMotivoRetiro (codigo INT PRIMARY KEY, nombre VARCHAR(100));
CREATE TABLE motivoRetiro (codigo INT PRIMARY KEY, codTipoMotivo INT, nombre VARCHAR(100), descripcion VARCHAR(200));

INSERT INTO programaApoyo VALUES
    (31, 'TUTORIAS DE CIENCIAS BASICAS', 'tutorias.basicas@quasato.edu.co', 'clave31', 1, 2025, 1,
        TIMESTAMP '2030-06-30 00:00:00', TIMESTAMP '2030-06-15 00:00:00', '3.5', 3, TRUE, 1, 2, 2, 1, TRUE),
    (32, 'MONITORIAS DE IDIOMAS', 'monitorias.idiomas@quasato.edu.co', 'clave32', 1, 2025, 1,
        TIMESTAMP '2030-06-30 00:00:00', TIMESTAMP '2030-06-15 00:00:00', '3.5', 10, FALSE, 1, 2, 2, 1, FALSE),
    (33, 'TUTORIAS CERRADAS', 'cerradas@quasato.edu.co', 'clave33', 1, 2025, 1,
        TIMESTAMP '2020-01-31 00:00:00', TIMESTAMP '2020-01-31 00:00:00', '3.5', 10, FALSE, 1, 2, 2, 1, TRUE),
    (34, 'TUTORIAS SEDE DOS', 'sede2@quasato.edu.co', 'clave34', 2, 2025, 1,
        TIMESTAMP '2030-06-30 00:00:00', TIMESTAMP '2030-06-15 00:00:00', '3.5', 10, FALSE, 1, 2, 2, 1, TRUE);
INSERT INTO requisitoApoyo VALUES
    (1, 'PROMEDIO PONDERADO ACUMULADO', 'promedioPonderadoAcumulado', 'GnrDatoPeriodoEstudiante'),
    (2, 'NIVEL', 'nivel', 'GnrDatoPeriodoEstudiante'),
    (3, 'AUXILIATURAS', 'cantidad', 'GnrVinculacionAuxiliatura'),
    (4, 'BENEFICIARIO DE BIENESTAR', 'cantidad', 'beneficiarios'),
    (5, 'APROBO LA ASIGNATURA', 'nota', 'NotasPeriodoEstudiante'),
    (6, 'PROGRAMA ACADEMICO', 'codigo_programa', 'GnrDatoPeriodoEstudiante');
INSERT INTO requisitoPrograma VALUES
    (31, 401, 1, 'Máximo', '4.5'), (31, 401, 2, 'Máximo', '6'), (31, 401, 3, 'Máximo', '0'),
    (31, 401, 4, 'Mínimo', '1');
INSERT INTO condicionalidadEst VALUES (2150001, 11, 'NORMAL'), (2150002, 12, 'NORMAL'),
    (2150003, 13, 'CONDICIONAL'), (2150004, 11, 'NORMAL');
INSERT INTO auxiliaturaEst VALUES (2150003, 2024, 2, 'AUXILIATURA DE DOCENCIA');
INSERT INTO beneficiarioBU VALUES (2150001, 2025, 1, 1), (2150003, 2025, 1, 1);
INSERT INTO notaAsignaturaEst VALUES (2150002, 2001, 2023, 1, 4.5), (2150002, 2002, 2023, 2, 2.5);
INSERT INTO datosInscrito VALUES
    (2150001, '3002220001', 'ana.perez@correo.com', 'CALLE 10 # 20-30', 'CENTRO', 11);
INSERT INTO asignaturaApoyo VALUES (2001, 'CALCULO I'), (2002, 'FISICA I'), (2003, 'INGLES I');
INSERT INTO salonApoyo VALUES (1, 'EDIFICIO A SALON 101', 1), (2, 'EDIFICIO B SALON 205', 1),
    (3, 'BIBLIOTECA SALA 3', 1);
INSERT INTO tutorApoyo VALUES
    (12, 2140001, 'MARIO ANDRES LEON', 'mario.leon@correo.com', 'INGENIERIA DE SISTEMAS'),
    (12, 2140002, 'SOFIA RUEDA PARRA', 'sofia.rueda@correo.com', 'MEDICINA');
-- Grupo 2 de FISICA I lleno (cupo 1); el 3 de CALCULO I aun sin aprobar (estado FALSE)
INSERT INTO grupoTutoria VALUES
    (2025, 1, 2001, 1, 31, 12, 2140001, 3, TRUE, TIMESTAMP '2025-01-20 08:00:00', NULL),
    (2025, 1, 2001, 3, 31, 12, 2140001, 3, FALSE, TIMESTAMP '2025-01-22 08:00:00', NULL),
    (2025, 1, 2002, 1, 31, 12, 2140002, 3, TRUE, TIMESTAMP '2025-01-20 08:00:00', NULL),
    (2025, 1, 2002, 2, 31, 12, 2140002, 1, TRUE, TIMESTAMP '2025-01-20 08:00:00', NULL),
    (2025, 1, 2003, 1, 32, 12, 2140001, 10, TRUE, TIMESTAMP '2025-01-20 08:00:00', NULL);
INSERT INTO horarioGrupo VALUES
    (2025, 1, 2001, 1, 'LU', 8.0, 2.0, 1), (2025, 1, 2001, 1, 'MI', 14.5, 1.5, 2),
    (2025, 1, 2002, 1, 'MA', 10.0, 2.0, 1), (2025, 1, 2002, 2, 'JU', 16.0, 2.0, 3),
    (2025, 1, 2003, 1, 'VI', 9.0, 2.0, 3);
INSERT INTO sesionAdicional VALUES (2025, 1, 2001, 1, TIMESTAMP '2025-03-15 00:00:00', 9.0, 2.0, 3);
-- 2150002 ocupa el unico cupo del grupo 2 de FISICA I; 2150001 esta en CALCULO I grupo 1
INSERT INTO matriculaTutoria (anno, periodo, codigoAsignatura, codigoGrupo, codigoEstudiante, identificacion,
    fechaMatricula) VALUES
    (2025, 1, 2002, 2, 2150002, '2150002', TIMESTAMP '2025-01-25 10:00:00'),
    (2025, 1, 2001, 1, 2150001, '2150001', TIMESTAMP '2025-01-25 10:00:00');
INSERT INTO tipoMotivoRetiro VALUES (1, 'ACADEMICO'), (2, 'PERSONAL');
INSERT INTO motivoRetiro VALUES
    (1, 1, 'CRUCE DE HORARIO', 'El horario cruza con clases'),
    (2, 1, 'YA NO LO NECESITA', 'Supero las dificultades'),
    (3, 2, 'SALUD', 'Motivos de salud');


-- ===== tutor =====
-- Lado del tutor: usa las tablas de apoyo (programaApoyo, requisitoPrograma rol 402, grupoTutoria,
-- horarioGrupo, sesionAdicional, matriculaTutoria, salonApoyo...). Aqui van las propias del tutor.
-- Beneficios que un programa da a sus tutores (beneficiosPrograma)
CREATE TABLE beneficioTutor (codPrograma INT, idBeneficio INT, nombre VARCHAR(100));
-- Tutor inscrito en un programa y periodo, con el beneficio y el motivo que eligio (datosBeneficioTutor;
-- con fila, consultarParametrosTutor marca el programa con tutor = true)
CREATE TABLE tutorPrograma (codPrograma INT, anno INT, periodo INT, codigoEstudiante INT, idBeneficio INT,
    motivo VARCHAR(500), direccion VARCHAR(100), barrio VARCHAR(50), telefono VARCHAR(20), correo VARCHAR(100),
    programaAcademico INT, PRIMARY KEY (codPrograma, anno, periodo, codigoEstudiante));
-- Asignaturas del plan que no estan en asignaturaApoyo y la de tutoria que les equivale
-- (asignaturaEquivalente; sin equivalente = no hay tutoria)
CREATE TABLE equivalenciaAsignatura (codigo INT PRIMARY KEY, nombre VARCHAR(100), codigoEquivalente INT);
-- Asistentes registrados a una sesion adicional (cantidadRegistroFranja: con registros no se borra)
CREATE TABLE asistenciaAdicional (anno INT, periodo INT, codigoAsignatura INT, codigoGrupo INT, fecha TIMESTAMP,
    horaInicio DECIMAL(4,1), codigoEstudiante INT);

-- Tutores: 2150101 cumple los requisitos del programa 31 y ya tiene un grupo; 2150102 no (promedio)
INSERT INTO estudiante VALUES
    (2150101, 'clave101', TRUE, 1, 11, 'LAURA', NULL, 'GIL', 'NIÑO', 'CC', '1098000101', 'F',
        'laura.gil@correo.com', '3001110101', 'CALLE 45 # 12-10', 'SOTOMAYOR', NULL),
    (2150102, 'clave102', TRUE, 1, 12, 'DIEGO', NULL, 'VERA', 'SOLANO', 'CC', '1098000102', 'M',
        'diego.vera@correo.com', '3001110102', 'CARRERA 33 # 40-02', 'CABECERA', NULL);
INSERT INTO requisitoPrograma VALUES (31, 402, 1, 'Mínimo', '3.5'), (31, 402, 3, 'Máximo', '0');
INSERT INTO periodoAcademicoEstudiante VALUES (2150101, 11, 2024, 2, 100, 4.25, 18, 1200000),
    (2150101, 11, 2025, 1, 120, 4.30, 18, 1200000), (2150102, 12, 2025, 1, 80, 3.10, 18, 1500000);
INSERT INTO condicionalidadEst VALUES (2150101, 11, 'NORMAL'), (2150102, 12, 'NORMAL');
INSERT INTO datosInscrito VALUES
    (2150101, '3001110101', 'laura.gil@correo.com', 'CALLE 45 # 12-10', 'SOTOMAYOR', 11);
INSERT INTO notaAsignaturaEst VALUES (2150101, 2001, 2023, 1, 4.5), (2150101, 2002, 2023, 2, 4.0),
    (2150101, 2010, 2023, 2, 4.8), (2150101, 2011, 2024, 1, 3.0);
INSERT INTO equivalenciaAsignatura VALUES (2010, 'ETICA', NULL), (2011, 'QUIMICA GENERAL', NULL);
INSERT INTO beneficioTutor VALUES (31, 1, 'HORAS DE MONITORIA'), (31, 2, 'CERTIFICADO DE TUTOR');
INSERT INTO tutorPrograma VALUES (31, 2025, 1, 2150101, 1, 'APOYAR A LOS COMPANEROS', 'CALLE 45 # 12-10',
    'SOTOMAYOR', '3001110101', 'laura.gil@correo.com', 11);
INSERT INTO tutorApoyo VALUES (12, 2150101, 'LAURA GIL NIÑO', 'laura.gil@correo.com', 'INGENIERIA DE SISTEMAS');
-- Grupo 2 de CALCULO I de 2150101: tres franjas semanales, dos sesiones adicionales (la del 20 de marzo
-- con un asistente), un beneficiario actual y uno retirado
INSERT INTO grupoTutoria VALUES
    (2025, 1, 2001, 2, 31, 12, 2150101, 3, TRUE, TIMESTAMP '2025-01-21 08:00:00', NULL);
INSERT INTO horarioGrupo VALUES
    (2025, 1, 2001, 2, 'MA', 8.0, 2.0, 1), (2025, 1, 2001, 2, 'JU', 14.0, 2.0, 2), (2025, 1, 2001, 2, 'SA', 20.0, 1.0, 2);
INSERT INTO sesionAdicional VALUES (2025, 1, 2001, 2, TIMESTAMP '2025-03-12 00:00:00', 9.0, 2.0, 3),
    (2025, 1, 2001, 2, TIMESTAMP '2025-03-20 00:00:00', 16.0, 1.0, 3);
INSERT INTO asistenciaAdicional VALUES (2025, 1, 2001, 2, TIMESTAMP '2025-03-20 00:00:00', 16.0, 2150002);
INSERT INTO matriculaTutoria (anno, periodo, codigoAsignatura, codigoGrupo, codigoEstudiante, identificacion,
    fechaMatricula, retirado, codTipoMotivo, codMotivo, fechaRetiro) VALUES
    (2025, 1, 2001, 2, 2150002, '2150002', TIMESTAMP '2025-01-26 09:00:00', FALSE, NULL, NULL, NULL),
    (2025, 1, 2001, 2, 2150003, '2150003', TIMESTAMP '2025-01-26 10:00:00', TRUE, 2, 3,
        TIMESTAMP '2025-02-05 11:00:00');
